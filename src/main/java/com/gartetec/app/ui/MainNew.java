/*
 * Builds a home screen with a grid of column shortcuts, an auto-advancing ad banner with dot
 * indicators, a one-line notice bar and two lists of news rows. onCreate finds the views and seeds
 * typeList from the two local arrays plus a trailing "more" cell. It then calls getAllData, whose
 * AsyncTask fetches one JSON document off the main thread and, back on the main thread, fills the
 * shared lists and rebuilds the banner, grid and rows. vPagerHandler moves the banner forward and
 * reposts itself while isScrolling is true; freshAdsView starts that chain once per instance. Row
 * and banner clicks open NewDetailWX with a serialized list and an index, and grid taps open Main.
 */
package com.gartetec.app.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.gartetec.app.BaseActivity;
import com.gartetec.app.ExampleApplication;
import com.gartetec.app.R;
import com.gartetec.app.bean.ADItem;
import com.gartetec.app.bean.ChoiceNessEntity;
import com.gartetec.app.bean.MemberBaseModel;
import com.gartetec.app.bean.MessItem;
import com.gartetec.app.bean.OriginalEntity;
import com.gartetec.app.bean.TypeItem;
import com.gartetec.app.common.DataUtils;
import com.gartetec.app.common.EmptyViewUtils;
import com.gartetec.app.common.ExitManager;
import com.gartetec.app.common.MyJsonParser;
import com.gartetec.app.common.StringUtils;
import com.gartetec.app.common.ViewUtils;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

@SuppressLint("HandlerLeak")
@SuppressWarnings("deprecation")
public class MainNew extends BaseActivity implements View.OnClickListener{

    private Dialog progressDialog;
    /**
     * Parallel arrays: the code at index i belongs to the name at index i. They seed the first
     * nine grid cells and are passed to Main, and a server column list replaces both with arrays
     * sized to that list.
     */
    String[] columnCodeArray = {"03","05","42","41","43","30","04","31","11"};
    String[] names ={"深度分析","行情速递","手机短信","生产动态","English","阿拉丁调研","阿拉丁报告","数据频道","价格频道"};
    /**
     * The starting value is replaced in onCreate with half the screen width, which becomes the
     * banner height and each ad image's height.
     */
    private int partScreenWidth = 280;
    private View mEmptyFailView = null;
    private int ShowDotIndex = 0;
    private int selectedPage = 0;
    private RadioButton[] rbColumnArray;
    private boolean isRefreshing = false;
    private ArrayList<OriginalEntity> originalList = new ArrayList<OriginalEntity>();
    private ArrayList<ChoiceNessEntity> choicenessList = new ArrayList<ChoiceNessEntity>();
    private List<TypeItem> typeList = new ArrayList<TypeItem>();
    private List<ADItem> ADData = new ArrayList<ADItem>();

    /**
     * Shows the member drawable when the URI is empty or loading fails; only the title-bar user
     * icon in onResume uses these options.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
    .showImageForEmptyUri(R.drawable.member)
    .showImageOnFail(R.drawable.member)
    .resetViewBeforeLoading()
    .build();
    SharedPreferences settingInfo;

    /**
     * Holds the time of the last search launch for the 200 ms debounce. Starting at creation time
     * means a search within 200 ms of the screen opening is ignored.
     */
    private long lastSearch = System.currentTimeMillis();
    private MyAdapter adapter;
    private LayoutParams lp;
    private EditText et_searchText;
    private ImageView titleRightImageView;
    private GridView gv_type;
    private LinearLayout lay_choiceness;
    private LinearLayout lay_originals;
    private Context context;
    private TextView tv_mess;
    private LinearLayout lay_mess;
    private View iv_mess_close;
    private LayoutInflater layoutInflater;
    private LinearLayout mPointGroup;
    private ViewPager mViewPager;
    private ViewpagerAdapter viewPagerAdapter;
    /**
     * The handler is created on the main thread, so page changes run there. Each message advances
     * one page modulo the image count, e.g. with 3 images page 2 goes to (2+1)%3 = 0.
     */
    private Handler vPagerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 重复发送消息
            if(imageList.size() > 0){
                mViewPager.setCurrentItem(
                        (mViewPager.getCurrentItem() + 1)
                                % imageList.size());
            }
            // Reposts every 4000 ms only while isScrolling is true; onDestroy clears the flag, so
            // the chain ends after at most one more queued message.
            if(isScrolling){
                vPagerHandler.sendEmptyMessageDelayed(0, 4000);
            }
        }
    };
    /**
     * True only from a user drag until the pager next settles or goes idle, so the edge jump in
     * onPageScrollStateChanged ignores programmatic moves.
     */
    private boolean startScroll = false;
    /**
     * Set once the first non-empty banner is shown; it keeps freshAdsView from starting a second
     * handler chain and from forcing dot 0 on again during later rebuilds.
     */
    protected boolean isAutoScroll =false;
    private List<ImageView> imageList = new ArrayList<ImageView>();
    /**
     * Index of the dot that is currently enabled; onPageSelected uses it to disable the previous
     * dot, and freshAdsView uses it to restore the page.
     */
    private int lastPosition;
    private OnClickListener imgClick = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // freshAdsView gives each banner image the id 100+i, so subtracting 100 recovers its
            // ADData index; the bounds check rejects ids that no longer match the list.
            int index =v.getId()-100;
            if(index>=0&&index<ADData.size())
            {
                Intent intent = new Intent();
                intent.setClass(context, NewDetailWX.class);
                Bundle bd = new Bundle();
                bd.putInt("infocode", 0);
                // Wraps the ad's title and URL in a one-element list, so infocode 0 selects that
                // element in the detail screen.
                ArrayList<OriginalEntity>originalList = new ArrayList<OriginalEntity>();
                OriginalEntity ety = new OriginalEntity();
                ety.setTitle(ADData.get(index).getAdtitle());
                ety.setInfourl(ADData.get(index).getAdurl());
                originalList.add(ety);
                bd.putSerializable("NEWS", originalList);
                intent.putExtras(bd);
                startActivity(intent);
            }
        }
    };
    private boolean isScrolling;
    private OnClickListener click = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // Rows are tagged with their entity when they are built, and indexOf finds that same
            // element in the list that is sent. The tag's type picks which list and position are
            // passed; a tag of any other type is ignored.
            if (v != null &&v.getTag()!=null) {
                if(v.getTag() instanceof ChoiceNessEntity)
                {
                    Intent intent = new Intent();
                    intent.setClass(MainNew.this.context, NewDetailWX.class);
                    Bundle bd = new Bundle();
                    bd.putInt("infocode", choicenessList
                            .indexOf(v.getTag()));
                    bd.putSerializable("NEWS", choicenessList);
                    intent.putExtras(bd);
                    startActivity(intent);
                }else if(v.getTag() instanceof OriginalEntity)
                {
                    Intent intent = new Intent();
                    intent.setClass(MainNew.this.context, NewDetailWX.class);
                    Bundle bd = new Bundle();
                    bd.putInt("infocode", originalList
                            .indexOf(v.getTag()));
                    bd.putSerializable("NEWS", originalList);
                    intent.putExtras(bd);
                    startActivity(intent);
                }
            }

        }
    };



	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The order matters: the custom title must be requested before setContentView,
		// partScreenWidth must exist before initView sizes the pager, and getAllData runs last
		// because its callback uses the views found here.
		super.onCreate(savedInstanceState);
        context = this;
        // For example, a 1080 px wide screen gives a 540 px banner height.
        partScreenWidth = ViewUtils.getScreenWidth(context)/ 2;
        lp = new LayoutParams(LayoutParams.FILL_PARENT,partScreenWidth);
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.main_new);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title_new);
		ExitManager.getInstance().addActivity(this);
        application = (ExampleApplication) getApplication();
		registerMessageReceiver();
		View titleLeft = findViewById(R.id.titleLeft);
		et_searchText = (EditText) findViewById(R.id.searchName);
		et_searchText.setOnEditorActionListener(new OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Send, search or Enter launch SearchActivity with the typed text and return false
				// so default handling continues; other editor actions return true and are
				// consumed.
				if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					// Debounce: the Enter key event and the IME action can both arrive for one
					// press, and only the first within 200 ms starts a search.
					if ((System.currentTimeMillis() - lastSearch) > 200) {
						lastSearch = System.currentTimeMillis();
						startActivity(new Intent(context, SearchActivity.class).putExtra("keyword",et_searchText.getText().toString()));
					}
					return false;
				}
				return true;
			}
		});
		titleRightImageView = (ImageView) findViewById(R.id.titleRightImageView);
		titleRightImageView.setOnClickListener(this);
		titleLeft.setVisibility(View.VISIBLE);
		initView();
		initHscrollView1();
        // Builds nine cells from the parallel arrays plus a "more" cell with an empty code, so the
        // grid has ten cells and the last position is always "more".
        typeList.clear();
		for (int i=0;i<columnCodeArray.length;i++){
            TypeItem typeItem = new TypeItem();
            typeItem.setColName(names[i]);
            typeItem.setColCode(columnCodeArray[i]);
            typeList.add(typeItem);
        }
        TypeItem typeItem = new TypeItem();
        typeItem.setColName("更多");
        typeItem.setColCode("");
        typeList.add(typeItem);
		gv_type = (GridView) findViewById(R.id.gv_type);
		adapter = new MyAdapter();
		gv_type.setAdapter(adapter);
		
		gv_type.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
					// The last cell opens Main with no extras. Any other cell passes its code and
					// name together with both arrays, which may by then hold server data.
					if(position==typeList.size()-1){
                        startActivity(new Intent(context, Main.class));

                    }else {
                        startActivity(
                                new Intent(context, Main.class)
                                        .putExtra("colcode",typeList.get(position).getColCode())
                                        .putExtra("title", typeList.get(position).getColName())
                                        .putExtra("columnCodeArray",columnCodeArray)
                                        .putExtra("names", names)
                        );
                    }
			}
		});
		tv_mess = (TextView) findViewById(R.id.tv_mess);
		lay_mess = (LinearLayout) findViewById(R.id.lay_mess);
		iv_mess_close = findViewById(R.id.iv_mess_close);
		iv_mess_close.setOnClickListener(this);
		layoutInflater = LayoutInflater.from(this);
		lay_choiceness = (LinearLayout) findViewById(R.id.lay_choiceness);
		lay_originals = (LinearLayout) findViewById(R.id.lay_originals);
		findViewById(R.id.tv_choice_more).setOnClickListener(this);
		findViewById(R.id.tv_orig_more).setOnClickListener(this);

        getAllData();
	}
	/**
	 * 广告条刷新
	 */
	private void freshAdsView(){
		// Rebuilds banner images and indicator dots from ADData. Each image gets the id 100+i,
		// which imgClick turns back into an index.
		if(ADData!=null){
			imageList.clear();
			mPointGroup.removeAllViews();
			for (int i=0;i<ADData.size();i++) {
				final ADItem adItem = ADData.get(i);
				ImageView imageView = new ImageView(context);
				imageView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,partScreenWidth));
				imageView.setAdjustViewBounds(true);
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				imageView.setTag(adItem);
				ImageLoader.getInstance().displayImage(adItem.getAdimg(), imageView);
				imageList.add(imageView);
				imageView.setId(100+i);
				imageView.setOnClickListener(imgClick);
				//广告条指示器
				ImageView point = new ImageView(context);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
				params.rightMargin = 10;
				point.setLayoutParams(params);
				point.setBackgroundResource(R.drawable.point_bg);
				point.setEnabled(true);
				// On the first build (isAutoScroll false), dot 0 is enabled. On later builds only
				// the dot at lastPosition is enabled, and the pager is moved back to that page.
				if(i == 0  && !isAutoScroll){
					point.setEnabled(true);
				}else if(i == lastPosition){
					point.setEnabled(true);
					mViewPager.setCurrentItem(lastPosition);
				} else {
					point.setEnabled(false);
				}
				mPointGroup.addView(point);
			}
		}
		viewPagerAdapter.notifyDataSetChanged();
		//有广告时开始自动滚动
		if(imageList.size() > 0 && !isAutoScroll){
			vPagerHandler.sendEmptyMessageDelayed(0, 3000);
			isAutoScroll = true;
			mPointGroup.getChildAt(0).setEnabled(true);
            isScrolling=true;

		}
	}

	private void initHscrollView1() {
	}

    @Override
    protected void onRestart() {
        Log.v("onRestart","onRestart");
        Log.d("onRestartSelected",""+selectedPage);
        super.onRestart();
    }

    @Override
    protected void onDestroy(){
		Log.v("onDestroy","onDestroy");
        // The receiver was registered on the application context, so it must be removed from that
        // same context. Clearing isScrolling afterwards stops the banner handler from reposting.
        getApplicationContext().unregisterReceiver(mMessageReceiver);
        super.onDestroy();
        isScrolling=false;
    }

	/**
	 * Static, so it is shared by every instance. A second Back press within 2000 ms exits; the
	 * Timer resets the flag after that window and cancels itself.
	 */
	private static Boolean isExit = false;
    private ExampleApplication application;

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
			if (isExit == false) {
				isExit = true;
				Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				Timer timer = new Timer();
				timer.schedule(new TimerTask() {

					@Override
					public void run() {
						isExit = false;
						timer.cancel();
					}
				}, 2000);

			} else {
	            // On the confirmed exit, ExitManager.exit runs, then the application's uc, ui and
	            // uk values are cleared to empty and showDot is set to true before this activity
	            // finishes.
	            ExitManager.getInstance().exit();
                application.setUc("");
                application.setUi("");
                application.setUk("");
                application.setShowDot(true);
	            finish();
	            System.gc();
			}
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	public void initView() {
		// Must run after partScreenWidth is set, because the pager height is taken from it.
		settingInfo = getSharedPreferences("setting_info", MODE_PRIVATE);
        mPointGroup = (LinearLayout) findViewById(R.id.point_group);
        mViewPager = (ViewPager) findViewById(R.id.pagers);
        mViewPager.getLayoutParams().height = partScreenWidth;
        viewPagerAdapter = new ViewpagerAdapter();
        mViewPager.setAdapter(viewPagerAdapter);
        mViewPager.setOnPageChangeListener(new OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // The guard avoids a modulo by zero with no images. The new dot is enabled before
                // the old one is disabled, and lastPosition then records the new index.
                if(imageList.size() > 0){
                    position = position % imageList.size();
                    mPointGroup.getChildAt(position).setEnabled(true);
                    mPointGroup.getChildAt(lastPosition).setEnabled(false);
                    lastPosition = position;
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }
            @Override
            public void onPageScrollStateChanged(int state) {
                //页面滚动状态改变回调的方法 ：有3种状态
                switch(state){
                    // The edge jump below only runs when the pager comes to rest after a user
                    // drag, because startScroll is set only in the dragging state.
                    case ViewPager.SCROLL_STATE_IDLE:
                        //空闲状态(静止状态)
                        if(startScroll){
                            // With N images, a drag that settles on page 0 jumps without animation
                            // to item N, and one that settles on page N-1 jumps to 0.
                            if(mViewPager.getCurrentItem() == 0){
                                //设置 不滑动的跳转到 第常量位置。
                                mViewPager.setCurrentItem(imageList.size(), false);
                            }else if(mViewPager.getCurrentItem() == imageList.size()-1){
                                //到开始的位置
                                mViewPager.setCurrentItem(0, false);
                            }
                        }
                        startScroll = false;
                        break;
                    case ViewPager.SCROLL_STATE_DRAGGING:
                        //滑动状态
                        startScroll = true;
                        break;
                    case ViewPager.SCROLL_STATE_SETTLING:
                        //过渡状态滑动结束
                        startScroll = false;
                        break;
                }
            }
        });
	}
	private void getAllData(){
		// onPreExecute creates the dialog lazily and shows it. doInBackground fetches the text off
		// the main thread, and onPostExecute parses it and touches views on the main thread.
		new AsyncTask<Void, Void, String>() {
			String errCode = null;
			String errmessage = "";
			protected void onPreExecute() {
				if(progressDialog == null)
				{
					progressDialog = createLoadingDialog(MainNew.this, "正在刷新数据");
				}
				progressDialog.show();
				super.onPreExecute();
			}
			@Override
			protected String doInBackground(Void... params) {
				return DataUtils.GetMainNewsList();
			}

			protected void onPostExecute(String result) {
				
				// A null or non-JSON result lands in the outer catch; rows are still rendered from
				// whatever the lists hold, and the dialog is still dismissed.
				try {
					JSONObject jsonObj = new JSONObject(result);
					errCode = jsonObj.getString("errcode");
					errmessage = jsonObj.getString("errmessage");
					// An errcode of "0" means success. Each section below has its own try, so a
					// missing or malformed section does not stop the others.
					if (errCode.equals("0")) {
						try {
						JSONObject originals=jsonObj.getJSONObject("originals");
						List<OriginalEntity> data = MyJsonParser.jsonStringToList(originals.get("list").toString(), new TypeToken<List<OriginalEntity>>(){}.getType());
						// Appends without clearing. The only call to getAllData is in onCreate,
						// while this list is still empty.
						originalList.addAll(data);
                        } catch (Exception e){
                            e.printStackTrace();
                        }
						
						try{
						JSONObject choiceness=jsonObj.getJSONObject("choiceness");
						List<ChoiceNessEntity> choices = MyJsonParser.jsonStringToList(choiceness.get("list").toString(), new TypeToken<List<ChoiceNessEntity>>(){}.getType());
                        choicenessList.addAll(choices);
                        } catch (Exception e){
                            e.printStackTrace();
                        }
						try{
							JSONObject column=jsonObj.getJSONObject("column");
							List<TypeItem> list = MyJsonParser.jsonStringToList(column.get("list").toString(), new TypeToken<List<TypeItem>>(){}.getType());
						  // The arrays are resized to the server list. Its first nine entries
						  // overwrite the fixed grid cells (code, name, image) and the arrays.
						  // Entries past nine go only into the arrays, so the grid keeps ten
						  // cells. E.g. 12 entries update cells 0–8 and give arrays of length 12;
						  // 5 entries leave cells 5–8 as they were but shrink the arrays to 5.
						  if(list!=null)
						  {
							    columnCodeArray=new String[list.size()];
							    names = new String[list.size()];
							    for(int i=0;i<9&&i<list.size();i++){
									  typeList.get(i).setColCode(list.get(i).getColCode());
									  typeList.get(i).setColName(list.get(i).getColName());
									  typeList.get(i).setImage(list.get(i).getImage());
								  	  columnCodeArray[i] = list.get(i).getColCode();
								      names[i] = list.get(i).getColName();
								 }
								for(int i=9;i<list.size();i++){
									columnCodeArray[i] = list.get(i).getColCode();
									names[i] = list.get(i).getColName();
								}
								adapter.notifyDataSetChanged();
						 }
                        } catch (Exception e){
                            e.printStackTrace();
                        }
						try{
						JSONObject adsReturn=jsonObj.getJSONObject("ads");
						// Ads replace ADData entirely. The offscreen limit is set to the ad count
						// so every banner page stays attached, and then the banner is rebuilt.
						List<ADItem> ads = MyJsonParser.jsonStringToList(adsReturn.getJSONArray("list").toString(), new TypeToken<List<ADItem>>(){}.getType());
						ADData.clear();
						ADData.addAll(ads);
						mViewPager.setOffscreenPageLimit(ADData.size());
						freshAdsView();
                        } catch (Exception e){
                            e.printStackTrace();
                        }
						try{
						JSONObject notices=jsonObj.getJSONObject("notices");
						List<MessItem> mess = MyJsonParser.jsonStringToList(notices.getJSONArray("list").toString(), new TypeToken<List<MessItem>>(){}.getType());
						// Only the first notice is shown, and the bar stays hidden when the list
						// is empty.
						if(mess.size()>0)
						{
							tv_mess.setText(mess.get(0).getNotice());
							lay_mess.setVisibility(View.VISIBLE);
						}
                        } catch (Exception e){
                            e.printStackTrace();
                        }
						
					} else {
						// On a non-zero errcode, a fail view is created and given the server's
						// errmessage text.
						View emptyView = EmptyViewUtils.createFailView(MainNew.this);
						TextView empty = (TextView)emptyView.findViewById(R.id.refresh_list_footer_text);
						empty.setText(errmessage);

					}

				} catch (Exception ex) {
					ex.printStackTrace();
				}
				
				 // Each entity becomes an item_mess row with its date in brackets. The row is
				 // tagged with the entity so the shared click listener can find its index.
				 if(choicenessList!=null)
			     {
					   lay_choiceness.removeAllViews();
					   for(ChoiceNessEntity ety:choicenessList)
						{
							View v=layoutInflater.inflate(R.layout.item_mess, null);
							((TextView)v.findViewById(R.id.mess_date)).setText("【"+ety.getDate()+"】");
							((TextView)v.findViewById(R.id.mess_content)).setText(ety.getTitle());
							lay_choiceness.addView(v);
							v.setTag(ety);
							v.setOnClickListener(click);
						}
			     }
				 if(originalList!=null)
				 {
					   lay_originals.removeAllViews();
						 for (OriginalEntity ety : originalList)
						 {
								View v=layoutInflater.inflate(R.layout.item_mess, null);
								((TextView)v.findViewById(R.id.mess_date)).setText("【"+ety.getDate()+"】");
								((TextView)v.findViewById(R.id.mess_content)).setText(ety.getTitle());
								lay_originals.addView(v);
								v.setTag(ety);
								v.setOnClickListener(click);
							}

				 }
				 // The field is nulled after dismissing, so the next getAllData builds a fresh
				 // dialog.
				 ViewUtils.safeDismiss(progressDialog);
				 progressDialog =null;
				
			}

		}.execute();
	}
	/**
	 * The fail view is created once and reused. It is detached from any current parent before
	 * being added next to the list, because adding a view that already has a parent throws
	 * IllegalStateException.
	 */
	protected void showFailEmptyView(Context context,AbsListView listView) {
		if (mEmptyFailView == null) {
			mEmptyFailView = EmptyViewUtils.createFailView(context);
		}
		((ViewGroup)listView.getParent()).removeView(mEmptyFailView);
		ViewUtils.removeViewParent(mEmptyFailView);
		((ViewGroup)listView.getParent()).addView(mEmptyFailView);
		listView.setEmptyView(mEmptyFailView);
	}

	/**
	 * Static helper that works with any context. It inflates the loading layout, starts the
	 * refresh animation on its image, sets the tip text and returns a cancelable dialog without
	 * showing it.
	 */
	public static Dialog createLoadingDialog(Context context, String msg) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(R.layout.loading_dialog, null);
		LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);
		ImageView loadingImage = (ImageView) v.findViewById(R.id.img);
		TextView tipTextView = (TextView) v.findViewById(R.id.tipTextView);
		Animation loadingAnimation = AnimationUtils.loadAnimation(context, R.anim.app_refresh_progress);
		loadingImage.startAnimation(loadingAnimation);
		tipTextView.setText(msg);
		Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);
		loadingDialog.setCancelable(true);
		loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		return loadingDialog;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.iv_mess_close:
			lay_mess.setVisibility(View.GONE);
			break;
		case R.id.tv_orig_more:
			startActivity(new Intent(context, SearchActivity.class).putExtra("type", "originals").putExtra("title", "原创信息"));
			break;
		case R.id.tv_choice_more:
			startActivity(new Intent(context, SearchActivity.class).putExtra("type", "choiceness").putExtra("title", "精选资讯"));
			break;
		case R.id.titleLeft:
			break;
		case R.id.titleRightImageView:
			startActivity(new Intent(context, UserInfoSetting.class));
			break;
		default:
			break;
		}
	}


	public class ListItemView {
		public ImageView thumb;
		public TextView title;
		public View redDotView;
		public TextView order;
		String position;
	}
	/**
	 * Static flag that is true between onResume and onPause, so other code can check whether this
	 * screen is in front.
	 */
	public static boolean isForeground = false;

	@Override
	public void onResume() {
        isForeground = true;
		Log.v("onResume","onResume");
		super.onResume();
        // Reloads the member's icon on every resume, e.g. after coming back from UserInfoSetting.
        // With no member, the current image is left as it is.
        MemberBaseModel memberBaseModel = ((ExampleApplication)getApplication()).getMember();
        if(memberBaseModel!=null)
		    ImageLoader.getInstance().displayImage(memberBaseModel.getUsericon(), titleRightImageView, options);
	}

	@Override
	public void onPause() {
		Log.v("onPause","onPause");
        isForeground = false;
		super.onPause();
	}

	/**
	 * Adapter for the grid over typeList. It reuses convert views through a ViewHolder tag; the
	 * last cell shows the local "more" drawable, and the others load their image URL.
	 */
	private class MyAdapter extends BaseAdapter {

		@Override
		public View getView(int position, View v, ViewGroup parent) {
			ViewHolder  viewHolder;
			if(v==null)
			{
				v=layoutInflater.inflate(R.layout.item_type, null);
				viewHolder =  new ViewHolder();
				viewHolder.tv_typename = (TextView)v.findViewById(R.id.tv_typename);
				viewHolder.imageView = (ImageView)v.findViewById(R.id.imageView);
				v.setTag(viewHolder);
			}
			else
			{
				viewHolder = (ViewHolder)v.getTag();
			}
			if(typeList.size()-1==position){
				viewHolder.imageView.setImageResource(R.drawable.more);
			}else {
				ImageLoader.getInstance().displayImage(typeList.get(position).getImage(), viewHolder.imageView);

			}

			viewHolder.tv_typename.setText(typeList.get(position).getColName());
			
			return v;
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public Object getItem(int arg0) {
			return arg0;
		}
		@Override
		public int getCount() {
			return typeList.size();
		}
		private class ViewHolder {
			public TextView tv_typename;
			public ImageView imageView;
		}
	}
	/**
	 * Pages map one-to-one onto the reused ImageViews in imageList. The modulo keeps each index
	 * inside the list.
	 */
	private class ViewpagerAdapter extends PagerAdapter{

		@Override
		public int getCount() {
			return imageList.size();
		}

		/**
		 * 条目初始化对象
		 * container ViewGroup
		 * position 条目索引
		 *
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The same ImageView objects are handed out again, so a view is added only when it is
			// not already attached to a parent.
			if(imageList.get(position % imageList.size()).getParent() == null){
				container.addView(imageList.get(position % imageList.size()));
			}
			return imageList.get(position % imageList.size());
		}

		/**
		 * 动作指示的对象
		 */
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(imageList.get(position % imageList.size()));
		}
	}

    /**
     * Broadcast action and extra keys that MessageReceiver matches and reads.
     */
    public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";
    public static final String KEY_TITLE = "title";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXTRAS = "extras";
    static final int MENU_MANUAL_REFRESH = 0;
    static final int MENU_DISABLE_SCROLL = 1;
    private MessageReceiver mMessageReceiver;

    /**
     * Registers at high priority on the application context; onDestroy unregisters it from that
     * same context.
     */
    public void registerMessageReceiver() {
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        filter.addAction(MESSAGE_RECEIVED_ACTION);
        getApplicationContext().registerReceiver(mMessageReceiver, filter);
    }

    public class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Builds a "message : text" line and adds an extras line only when extras are
            // non-empty, then passes the text to setCustomMsg.
            if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
                String message = intent.getStringExtra(KEY_MESSAGE);
                String extras = intent.getStringExtra(KEY_EXTRAS);
                StringBuilder showMsg = new StringBuilder();
                showMsg.append(KEY_MESSAGE + " : " + message + "\n");
                if (!StringUtils.isEmpty(extras)) {
                    showMsg.append(KEY_EXTRAS + " : " + extras + "\n");
                }
                setCustomMsg(showMsg.toString());
            }
        }
    }

    private void setCustomMsg(String msg){}

}
