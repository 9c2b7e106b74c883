// Stand-in for Lenovo's single-player pay SDK (PayRequest), which cannot be had here: the order
// parameters; the pay dialog's look is ignored, as no dialog is shown here.
package com.lenovo.paysdk;

import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.HashMap;
import java.util.Map;

public class PayRequest {
	private final Map<String, Object> params = new HashMap<String, Object>();

	public void addParam(String key, String value) {
		params.put(key, value);
	}

	public void addParam(String key, boolean value) {
		params.put(key, value);
	}

	public void setVipBgImageUI(String file) {
	}

	public void setVipBgImageUI(String file, ViewGroup.LayoutParams layout) {
	}

	public void setOKButtonUI(String file, int x, int y) {
	}

	public void setOKButtonUI(RelativeLayout.LayoutParams layout, Drawable drawable) {
	}

	public void setCancelButtonUI(String file, int x, int y) {
	}

	/** "Cancle" is the vendor's spelling. */
	public void setCancleButtonUI(RelativeLayout.LayoutParams layout, Drawable drawable) {
	}
}
