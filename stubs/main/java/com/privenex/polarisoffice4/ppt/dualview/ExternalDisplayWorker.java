/*
 * Stand-in for the device maker's external display worker base class, which the maker's framework
 * supplied: the base of ExternalDisplayWorkerForExternalSurfaceView, with the members that class
 * uses and overrides. Subclasses find and drive the surface that shows on the TV.
 */
package com.privenex.polarisoffice4.ppt.dualview;

import android.app.Activity;
import android.view.View;

public abstract class ExternalDisplayWorker {

	protected Activity m_oActivity = null;

	public ExternalDisplayWorker() {
	}

	public abstract boolean hasExternalDisplay();

	public abstract void registerListener();

	public abstract void unRegisterListener();

	public abstract int getHeight();

	public abstract int getWidth();

	public abstract int getExternalDisplayResolution();

	public abstract View getSurfaceView();

	public abstract void show();

	public abstract void dismiss();
}
