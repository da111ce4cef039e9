/*
 * Checks whether a newer APK of this app has been published, asks the user, downloads it to
 * external storage and opens the package installer. The flow is checkUpdate or checkUpdateDirect,
 * then the DownloadUpdateInfo task, checkFromInfoList, checkApkUpdate, the blocking dialog,
 * downloadFile on a worker thread, mHandler and installApk. Timestamps in SharedPreferences
 * throttle automatic checks. The instance flags isInUpdating and interceptFlag, the progress value
 * and mSavePath are shared between the UI thread and the download thread. Whenever isInUpdating
 * drops to false, checkForExit tells the registered OnExitListener.
 */
package com.gartetec.app.common;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class UpdateManager{
    private static final int DOWNLOAD_UPDATE = 1;
    private static final int DOWNLOAD_OVER = 2;
    private static final int DOWNLOAD_CANCEL = 3;

    /**
     * Minimum gap between two automatic check attempts, measured from the time stored under
     * UPDATE_PROFILE_LAST_RUNNING_KEY.
     */
    private static final long UPDATE_LAST_RUNNING_DELTA_MSEC = 300000; // 5 minutes
    /**
     * Minimum gap after the last successful info download, stored under UPDATE_PROFILE_KEY, before
     * the server is asked again.
     */
    private static final long UPDATE_NEXT_CHECK_DELTA_MSEC = 3600000; // 60 minutes

    private static final String UPDATE_PROFILE_KEY = "update_last_conn_success_check";
    private static final String UPDATE_PROFILE_LAST_RUNNING_KEY = "update_last_running_check";

    private static final String UPDATE_INFO_MESSAGE = "message";
    private static final String UPDATE_INFO_NODE_NAME = "updateinfo";
    private static final String UPDATE_INFO_INFOTYPE = "infotype";
    private static final String UPDATE_INFO_PACKAGE = "package";
    private static final String UPDATE_INFO_PACKAGE_DISPLAY_NAME = "packagedisplayname";
    private static final String UPDATE_INFO_UPDATEURL = "updateurl";
    private static final String UPDATE_INFO_VERSIONCODE = "versioncode";
    private static final String UPDATE_INFO_VERSIONNAME = "versionname";

    private static final String INFOTYPE_APK = "apk";

    /**
     * Created only when the user accepts the update; mHandler updates it from download progress
     * messages.
     */
    private ProgressDialog mProgress;
    private String currentPackageName;
    /**
     * Percentage 0 to 100 written by the download thread and read by mHandler when it handles
     * DOWNLOAD_UPDATE.
     */
    private int progress;
    /**
     * Canonical path of the update directory on external storage, or null when storage is not
     * mounted; downloads and installApk both resolve the APK file against it.
     */
    private String mSavePath;

    // 目前的上下文
    private Context mcontext;
    /**
     * Fixed package whose installed version is compared with the published one; currentPackageName
     * is not used for this comparison.
     */
    private final String PACKAGE = "com.gartetec.app";
    private String currentUpdateDir;
    
    /**
     * Becomes true only when the user picks the negative button in the update dialog.
     */
    private boolean isUpdateCancel;

    public interface OnExitListener {
        void OnUpdateExit();
    }
    
    public boolean isUpdateCancel() {
		return isUpdateCancel;
	}

	public void setUpdateCancel(boolean isUpdateCancel) {
		this.isUpdateCancel = isUpdateCancel;
	}

	private OnExitListener onExitListener = null;
    private boolean hasCacheForUpdate = false;
    /**
     * Set by the progress dialog's cancel button; the download loop tests it after each written
     * chunk and stops.
     */
    private boolean interceptFlag = false;
    /**
     * True from the start of a check until it finishes, fails, is declined or the download ends;
     * checkForExit fires the listener only when it is false.
     */
    private boolean isInUpdating = false;
    private boolean isInInstalling = false;
    private boolean isNewestVersion = false;
    /**
     * Enables the up-to-date and network-error toasts; checkUpdateDirect sets it true and
     * checkUpdate leaves it unchanged.
     */
    private boolean showNewestVersionMessage = false;
    /**
     * The info map chosen for download, kept so installApk can rebuild the saved file name from
     * its URL.
     */
    private Map<String, String> currentDownloadInfo;

    public void setOnExitListener(OnExitListener onExitListener) {
        this.onExitListener = onExitListener;
    }

    /**
     * A null context or missing application info leaves currentPackageName empty instead of
     * failing here.
     */
    public UpdateManager(Context context, String updateDir) {
        if (context != null && context.getApplicationInfo() != null)
            currentPackageName = context.getApplicationInfo().packageName;
        else
            currentPackageName = "";
        
        
        this.mcontext = context;
        this.currentUpdateDir = updateDir;
    }

    /**
     * When external media is mounted, creates the update directory if it is absent and resolves
     * its canonical path. Otherwise both mSavePath and hasCacheForUpdate end up unset.
     */
    private void lookforUpdateCache() throws IOException {
        // 判断是否挂载了SD卡

        hasCacheForUpdate = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
        Log.v("UpdateManager", "getExternalStorageState:" + Environment.getExternalStorageState());
        mSavePath = null;
        if (hasCacheForUpdate) {
            // With root "/sdcard" and updateDir "upd", the directory becomes "/sdcard/upd/".
            File f = new File(getUpdateDirPath(Environment.getExternalStorageDirectory(), currentUpdateDir));
            if (!f.exists())
                f.mkdirs();
            mSavePath = f.getAbsoluteFile().getCanonicalPath();
            Log.v("UpdateManager", "mSavePath:" + mSavePath);
        }
        if (mSavePath == null)
            hasCacheForUpdate = false;
    }

    public boolean isUpdating() {
        return isInUpdating;
    }

    public boolean isInstalling() {
        return isInInstalling;
    }

    /**
     * Manual check that skips the storage requirement and both throttles. Passing null preferences
     * means no timestamps are read or written, and the toasts are enabled.
     */
    public void checkUpdateDirect(String updateInfoUrl) {
        isInUpdating = true;
        try {
            lookforUpdateCache();
            isNewestVersion = false;
            showNewestVersionMessage = true;
            
            DownloadUpdateInfo dui = new DownloadUpdateInfo(updateInfoUrl, null);
            dui.execute();

        } catch (Throwable e) {
            isInUpdating = false;
        }
    }
    
    /**
     * Automatic check that runs only with storage available and when both time gates are open.
     * Every early or failed path clears isInUpdating, so the closing checkForExit can notify the
     * listener.
     */
    public void checkUpdate(String updateInfoUrl, SharedPreferences sharedPreferences) {

        Log.v("UpdateManager", "start checkUpdate updateInfoUrl=[" + updateInfoUrl + "]");

        isInUpdating = true;
        try {
            lookforUpdateCache();
            // If not have cache copy, it is not updatable, just return
            if (!hasCacheForUpdate) {
                isInUpdating = false;
                checkForExit();
                return;
            }

            long lastRunning = -1;
            long lastConnSuccess = -1;
            // 取提醒的檔案
            if (sharedPreferences != null) {
                // 判斷使用者是否按下確定的日期時間差，如果還不到 UPDATE_LAST_RUNNING_DELTA_MSEC
                // 的預設時間則不提示
                lastRunning = sharedPreferences.getLong(UPDATE_PROFILE_LAST_RUNNING_KEY, -1L);

                // 判斷最後一次一定要和 SERVER 連接到，以確定更新檔可使用
                lastConnSuccess = sharedPreferences.getLong(UPDATE_PROFILE_KEY, -1L);
            }

            // The attempt time is stored before the comparison below, which still uses the earlier
            // value read into lastRunning.
            if (sharedPreferences != null) {
                SharedPreferences.Editor editor = sharedPreferences.edit();

                // 上次執行時間要隔超過 UPDATE_LAST_RUNNING_DELTA_MSEC
                // 以防 checkUpdate 驚動太快
                editor.putLong(UPDATE_PROFILE_LAST_RUNNING_KEY, System.currentTimeMillis());
                editor.commit();
            }

            Log.v("UpdateManager", "checkUpdate lastConnSuccess=[" + lastConnSuccess + "]");

            // With lastRunning 1,000,000 and now 1,200,000, 1,300,000 > 1,200,000, so no check
            // runs. A stored -1 plus the delta stays far below any real clock, so missing keys
            // never block.
            if (((lastRunning + UPDATE_LAST_RUNNING_DELTA_MSEC) > System.currentTimeMillis())
                    || ((lastConnSuccess + UPDATE_NEXT_CHECK_DELTA_MSEC) >= System.currentTimeMillis())) {
                isInUpdating = false;
            } else {
                DownloadUpdateInfo dui = new DownloadUpdateInfo(updateInfoUrl, sharedPreferences);
                dui.execute();
            }
        } catch (Throwable e) {
            isInUpdating = false;
        }

        checkForExit();
    }

    private void checkForExit() {
        if (!isInUpdating && onExitListener != null)
            onExitListener.OnUpdateExit();
    }

    /**
     * Fetches the update info off the UI thread and then evaluates it on the UI thread. Failures
     * in doInBackground are only logged, which leaves infoList null.
     */
    private class DownloadUpdateInfo extends AsyncTask<String, String, String> {

        private final String updateInfoUrl;
        private final SharedPreferences sharedPreferences;
        private List<Map<String, String>> infoList;

        public DownloadUpdateInfo(String updateInfoUrl, SharedPreferences sharedPreferences) {
            super();
            this.updateInfoUrl = updateInfoUrl;
            this.sharedPreferences = sharedPreferences;
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                if (updateInfoUrl != null && updateInfoUrl.trim().length() > 0) {
                    Log.v("UpdateManager", "DownloadUpdateInfo doInBackground for " + updateInfoUrl);
                    // The success time is written only after this call returns without throwing,
                    // so a failed fetch leaves the hourly gate where it was.
                    infoList = downloadInfoFromUrl(updateInfoUrl);

                    if (sharedPreferences != null) {
                        // 更新最後的正確更新時間
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putLong(UPDATE_PROFILE_KEY, System.currentTimeMillis());
                        editor.commit();
                        Log.v("UpdateManager",
                                "checkApkUpdate set UPDATE_PROFILE_KEY to System.currentTimeMillis())");
                    }
                }
            } catch (Throwable e) {
                Log.v("UPDATE", "doInBackground", e);
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                if (infoList != null) {
                    checkFromInfoList(infoList, sharedPreferences);
                    // When infoList is not null, checkFromInfoList decides whether isInUpdating is
                    // cleared. The null branch must clear it here instead.
                    if (showNewestVersionMessage && isNewestVersion)
                    	Toast.makeText(mcontext, "目前已是最新本版。", Toast.LENGTH_SHORT).show();
                } else {
                    isInUpdating = false;
                    if (showNewestVersionMessage)
                    	Toast.makeText(mcontext, "网络异常，无法连接服务器检测版本！",
                                Toast.LENGTH_SHORT).show();
                }
            } catch (Throwable e) {
                isInUpdating = false;
                Log.v("UPDATE", "onPostExecute", e);
            }

            checkForExit();
        }
    }

    /**
     * Returns -1 when the package lookup fails, so any published code of 0 or more counts as
     * newer.
     */
    private int getVersionCode(String packageName) {
        int versionCode = -1;// 版本号
        try {
            PackageInfo pi = mcontext.getPackageManager().getPackageInfo(packageName, 0);
            versionCode = pi.versionCode;

        } catch (Exception e) {
        }
        return versionCode;
    }

    private String getVersionName(String packageName) {
        String versionName = null;// 版本名
        try {
            PackageInfo pi = mcontext.getPackageManager().getPackageInfo(packageName, 0);
            versionName = pi.versionName;

        } catch (Exception e) {
        }
        return versionName;
    }

    /**
     * Streams the URL body into saveFileName in 1024-byte chunks and reports progress, completion
     * or cancellation to mHandler.
     */
    private class DownloadFileRunnable implements Runnable {

        final String downloadUrl;
        final String saveFileName;

        public DownloadFileRunnable(String url, String saveFile) {
            Log.v("UpdateManager", "DownloadFileRunnable url:" + url + ", saveFile:" + saveFile);
            downloadUrl = url;
            saveFileName = saveFile;
        }

        @Override
        public void run() {
            Log.v("UpdateManager", "DownloadFileRunnable run");
            boolean isSendOver = false;
            try {
                URL url = new URL(downloadUrl);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setConnectTimeout(3000);
                conn.connect();
                // Can be -1 when the server sends no length, in which case progress is left
                // unchanged.
                int length = conn.getContentLength();
                InputStream is = conn.getInputStream();
                File downloadFile = new File(saveFileName);
                FileOutputStream fos = new FileOutputStream(downloadFile);
                int count = 0;
                byte buf[] = new byte[1024];
                do {
                    int numread = is.read(buf);
                    // read returns -1 at end of stream; clamping keeps count from dropping. For
                    // example, 512,000 of 1,024,000 bytes gives progress 50.
                    count += Math.max(numread, 0);
                    if (length > 0)
                        progress = (int) (((float) count / length) * 100);
                    // 更新进度
                    mHandler.sendEmptyMessage(DOWNLOAD_UPDATE);
                    // End of stream is the only path that sends DOWNLOAD_OVER. Leaving the loop
                    // through interceptFlag or an exception ends with DOWNLOAD_CANCEL below.
                    if (numread <= 0) {
                        // 下载完成通知安装
                        isSendOver = true;
                        mHandler.sendEmptyMessage(DOWNLOAD_OVER);
                        break;
                    }

                    fos.write(buf, 0, numread);
                } while (!interceptFlag);// 点击取消就停止下载.

                fos.close();
                is.close();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            if (!isSendOver)
                mHandler.sendEmptyMessage(DOWNLOAD_CANCEL);
        }
    }

    /**
     * Shows the progress dialog and starts the worker thread. It then runs a nested main-looper
     * loop so the calling click handler waits until the download ends, while progress messages
     * keep being dispatched.
     */
    private void downloadFile(String updatePackage, String url) {
        Log.v("UpdateManager", "downloadFile:" + url);
        mProgress.show();
        // The saved name is the last path segment of the URL; for example "dir/app.apk" gives
        // "app.apk".
        String fn = new File(url).getName();
        DownloadFileRunnable dr = new DownloadFileRunnable(url, mSavePath + "/" + fn);
        new Thread(dr).start();

        try {
            Log.v("UpdateManager", "===>>>in downloadFile before Looper.getMainLooper().loop()");
            final Looper ml = Looper.getMainLooper();
            // Android refuses to quit the main looper and throws IllegalStateException. The quit
            // calls in the handlers only log in their finally blocks, so that exception leaves the
            // dispatch and lands in this catch, which ends the nested loop.
            ml.loop();
        } catch (Exception e) {
            Log.v("UpdateManager", "<<<===in downloadFile after Looper.getMainLooper().loop()", e);
        }

        mProgress.dismiss();
    }

    /**
     * Null becomes an empty string; anything else is trimmed.
     */
    private String purgeString(String s) {
        String result = "";
        if (s != null)
            result = s.trim();
        return result;
    }

    /**
     * Shows a non-cancellable yes/no dialog and blocks in a nested main-looper loop until a button
     * handler ends it. It returns true only when the first recorded choice is positive.
     */
    private boolean showUpdateInfoDialog(final String updatePackage, final String updatePackageDisplayName,
            final int updateVersion, final String updateVersionName, final int currentVersion,
            final String currentVersionName, final String updateUrl, final String updateMessage) {
       
    	
        // Final list used as a mutable box, because the anonymous listeners can only write to a
        // final local.
        final List<Boolean> isDoUpdate = new ArrayList<Boolean>();
        StringBuffer sb = new StringBuffer();
        sb.append("检查到新版本，立即更新吗");

        AlertDialog dialog = new AlertDialog.Builder(mcontext).setTitle("软件更新").setMessage(sb.toString())
                // 更新
                .setPositiveButton("更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        isDoUpdate.add(true);
                        dialog.dismiss();
                        // 显示下载对话框
                        mProgress = new ProgressDialog(mcontext);
                        mProgress.setTitle("正在下载");
                        mProgress.setMessage("请稍候...");
                        mProgress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                        mProgress.setCancelable(false);
                        mProgress.setCanceledOnTouchOutside(false);
                        // Cancelling sets interceptFlag so the worker stops at its next chunk, and
                        // clears isInUpdating right away.
                        mProgress.setButton(DialogInterface.BUTTON_POSITIVE, "取消",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        interceptFlag = true;
                                        isInUpdating = false;
                                        checkForExit();
                                    }
                                });

                        // Blocks inside this click handler, within the outer nested loop, until
                        // mHandler ends the inner loop. Then the state is cleared and the outer
                        // loop is ended in the same way.
                        downloadFile(updatePackage, updateUrl);

                        isInUpdating = false;
                        checkForExit();

                        Log.v("UpdateManager",
                                "===>>>in showUpdateInfoDialog do update before Looper.getMainLooper().quit();");
                        try {
                            final Looper ml = Looper.getMainLooper();
                            ml.quit();
                        } finally {
                            Log.v("UpdateManager",
                                    "<<<===in showUpdateInfoDialog do update after Looper.getMainLooper().quit();");
                        }
                    }
                }).setNegativeButton("暂不更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Choosing "not now" also marks the manager as cancelled through
                        // setUpdateCancel before the waiting loop is ended.
                        isDoUpdate.add(false);
                        setUpdateCancel(true);
                        dialog.dismiss();

                        Log.v("UpdateManager",
                                "===>>>in showUpdateInfoDialog no update before Looper.getMainLooper().quit();");
                        try {
                            final Looper ml = Looper.getMainLooper();
                            ml.quit();
                        } finally {
                            Log.v("UpdateManager",
                                    "<<<===in showUpdateInfoDialog no update after Looper.getMainLooper().quit();");
                        }
                    }
                }).create();

        // 对话框不可取消
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        dialog.show();

        try {
            Log.v("UpdateManager", "===>>>in showUpdateInfoDialog before Looper.getMainLooper().loop()");
            final Looper ml = Looper.getMainLooper();
            ml.loop();
        } catch (Exception e) {
            Log.v("UpdateManager", "<<<===in showUpdateInfoDialog after Looper.getMainLooper().loop()", e);
        }

        // An empty list, such as when the loop ends without a button press, counts as declined.
        return !isDoUpdate.isEmpty() && isDoUpdate.get(0);
    }

    /**
     * Compares the published version code with the installed one. Only when the published code is
     * greater does it remember the info and ask the user.
     */
    private boolean checkApkUpdate(Map<String, String> info, SharedPreferences sharedPreferences)
            throws PackageManager.NameNotFoundException {
        Log.v("UpdateManager", "checkApkUpdate: " + info.toString());
        String updatePackageDisplayName = "";
        String updateUrl = info.get(UPDATE_INFO_UPDATEURL);
        
        System.out.println(info.get(UPDATE_INFO_VERSIONCODE).charAt(0));
    
        
        int updateVersionCode = StringUtils.toInt(info.get(UPDATE_INFO_VERSIONCODE));
        String updateVersionName = "";
        String updateMessage = "";

        int currentVersionCode = getVersionCode(PACKAGE);
        String currentVersionName = getVersionName(PACKAGE);

        boolean isUpdate;

        if (currentVersionCode < updateVersionCode) {
            isNewestVersion = false;
            currentDownloadInfo = info;
            Log.v("UpdateManager", "###in checkApkUpdate before showUpdateInfoDialog;");
            isUpdate = showUpdateInfoDialog(PACKAGE, updatePackageDisplayName, updateVersionCode, updateVersionName,
                    currentVersionCode, currentVersionName, updateUrl, updateMessage);

            // A declined update resets the last success time to -1, so the next automatic check is
            // held back only by the five-minute gate and not by the hourly one.
            if (!isUpdate && sharedPreferences != null) {
                // 上次设定不能和 SERVER 连接到，以确定更新档可使用
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putLong(UPDATE_PROFILE_KEY, -1);
                editor.commit();

                Log.v("UpdateManager", "checkApkUpdate set UPDATE_PROFILE_KEY to -1");
            }
            Log.v("UpdateManager", "###in checkApkUpdate after showUpdateInfoDialog; isUpdate=" + isUpdate);
        } else {
            // An equal or lower published code counts as up to date; onPostExecute then shows the
            // toast when toasts are enabled.
            isNewestVersion = true;
            isUpdate = false;
        }

        return isUpdate;
    }

    private List<Map<String, String>> downloadInfoFromUrl(String updateInfoUrl) throws Exception {
        Log.v("UpdateManager", "downloadInfoFromUrl updateInfoUrl=[" + updateInfoUrl + "]");
        List<Map<String, String>> updateInfoList = loadMapInfoJson();
        return updateInfoList;
    }
    
    /**
     * Builds one info map from the JSON text returned by DataUtils.CheckVersion, taking its
     * "Android" field as the version code and "updatepath" as the download URL. getString throws
     * when a field is missing, which in the end makes infoList null.
     */
    private static List<Map<String, String>> loadMapInfoJson() throws Exception {

    	List<Map<String, String>> resultList = new ArrayList<Map<String, String>>(50);
    	String jsonString = DataUtils.CheckVersion();
    	JSONObject json = new JSONObject(jsonString);
    	for(int i = 0; i < 1; ++i) {
    		Map<String, String> map = new LinkedHashMap<String, String>();
    		map.put(UPDATE_INFO_VERSIONCODE, json.getString("Android"));
    		map.put(UPDATE_INFO_UPDATEURL, json.getString("updatepath"));
    		
            if (map.size() > 0)
                resultList.add(map);
        }  	        
        Log.v("UpdateManager", resultList.toString());
        
        return resultList;
    }
        
    /**
     * Tries each entry whose URL ends in "apk" and stops at the first one the user accepts. If
     * none is accepted, isInUpdating is cleared and the listener is told.
     */
    private void checkFromInfoList(List<Map<String, String>> infoList, SharedPreferences sharedPreferences)
            throws Exception {
        Log.v("UpdateManager", "checkFromInfoList");
        boolean nowInUpdating = false;
        
        
        for (Map<String, String> info : infoList) {
        	System.out.println(info.get(UPDATE_INFO_UPDATEURL));
        	if (info.get(UPDATE_INFO_UPDATEURL).endsWith(INFOTYPE_APK)) {
                if (checkApkUpdate(info, sharedPreferences)) {
                    nowInUpdating = true;
                    break;
                }
            }
        }

        if (!nowInUpdating) {
            isInUpdating = false;
            checkForExit();
        }
    }

    private static String trimString(String s) {
        String result = "";
        if (s != null)
            result = s.trim();
        return result;
    }

    /**
     * Copies the trimmed attribute only when it is present, so missing attributes are left out
     * instead of being stored as empty strings.
     */
    private static void copyNodeToMap(NamedNodeMap attrs, Map<String, String> m, String key) {
        Node attr = attrs.getNamedItem(key);
        if (attr != null) {
            m.put(key, trimString(attr.getNodeValue()));
        }
    }

    /**
     * Parses an XML stream into one map per updateinfo element found anywhere under the root.
     * Elements with none of the known attributes are dropped.
     */
    private static List<Map<String, String>> loadMapInfo(InputStream inputStream) throws Exception {

        List<Map<String, String>> resultList = new ArrayList<Map<String, String>>(50);

        DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
        DocumentBuilder db = documentBuilderFactory.newDocumentBuilder();
        Document document = db.parse(inputStream);
        Element root = document.getDocumentElement();
        NodeList nodes = root.getElementsByTagName(UPDATE_INFO_NODE_NAME);
        for (int i = 0; i < nodes.getLength(); i++) {
            Node node = nodes.item(i);
            NamedNodeMap attrs = node.getAttributes();

            Map<String, String> map = new LinkedHashMap<String, String>();
           
            copyNodeToMap(attrs, map, UPDATE_INFO_INFOTYPE);
            copyNodeToMap(attrs, map, UPDATE_INFO_PACKAGE);
            copyNodeToMap(attrs, map, UPDATE_INFO_PACKAGE_DISPLAY_NAME);
            copyNodeToMap(attrs, map, UPDATE_INFO_UPDATEURL);
            copyNodeToMap(attrs, map, UPDATE_INFO_VERSIONCODE);
            copyNodeToMap(attrs, map, UPDATE_INFO_VERSIONNAME);
            copyNodeToMap(attrs, map, UPDATE_INFO_MESSAGE);
      
            if (map.size() > 0)
                resultList.add(map);
        }
        Log.v("UpdateManager", resultList.toString());
        return resultList;
    }

    /**
     * Launches the installer with a file URI and the APK MIME type. If the expected file is
     * absent, nothing happens and isInInstalling stays false.
     */
    private void installApk() {
        String fn = currentDownloadInfo.get(UPDATE_INFO_UPDATEURL);
        fn = new File(fn).getName();

        File apkfile = new File(mSavePath, fn);
        if (apkfile.exists()) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.parse("file://" + apkfile.toString()),
                    "application/vnd.android.package-archive");
            mcontext.startActivity(intent);

            isInInstalling = true;
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread building this object, so progress
     * and completion messages from the worker thread run there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            // 正在下载
            case DOWNLOAD_UPDATE:
                // 设置进度条位置
                mProgress.setProgress(progress);
                break;
            // After the installer intent is started, quitting the main looper ends the wait in
            // downloadFile in the way described there.
            case DOWNLOAD_OVER:
                // 下载完成
                installApk();

                Log.v("UpdateManager", "===>>>in handleMessage do DOWNLOAD_OVER before Looper.getMainLooper().quit();");
                try {
                    Looper ml = Looper.getMainLooper();
                    ml.quit();
                } finally {
                    Log.v("UpdateManager", "<<<===in handleMessage do DOWNLOAD_OVER after Looper.getMainLooper().quit();");
                }
                break;
            case DOWNLOAD_CANCEL:
                // 下载取消

                Log.v("UpdateManager",
                        "===>>>in handleMessage do DOWNLOAD_CANCEL before Looper.getMainLooper().quit();");
                // The state is cleared before the wait ends, so the listener learns of the
                // cancellation before downloadFile dismisses the dialog.
                isInUpdating = false;
                checkForExit();
                try {
                    Looper ml = Looper.getMainLooper();
                    ml.quit();
                } finally {
                    Log.v("UpdateManager", "<<<===in handleMessage do DOWNLOAD_CANCEL after Looper.getMainLooper().quit();");
                }

                break;
            }
        }
    };

    /**
     * 判断字符串是否为空
     */
    public static boolean isStringEmpty(String input) {
        // Only space, tab, carriage return and newline count as blank; for example "\t \n" gives
        // true and " a" gives false.
        if (input == null || "".equals(input))
            return true;

        for (int i = 0; i < input.length(); i++) {
            char c = input.charAt(i);
            if (c != ' ' && c != '\t' && c != '\r' && c != '\n') {
                return false;
            }
        }
        return true;
    }

    /**
     * Always adds a trailing slash after updateDir.
     */
    public static String getUpdateDirPath(File externalStorageRoot, String updateDir) {
        return externalStorageRoot.getAbsolutePath() + "/" + updateDir + "/";
    }
}
