/*
 * Empty abstract Serializable base type with no members of its own.
 */
package com.gartetec.app.bean;

import java.io.Serializable;

public abstract class Entity implements Serializable {
}
