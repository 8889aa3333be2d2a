/*
 * BaseResponse subtype that ContentListModel extends; it adds only a toString override.
 */
package com.zalnera.android.data.model.content;

import com.zalnera.android.data.model.BaseResponse;

public class ContentModel extends BaseResponse {

	@Override
	public String toString() {
		return null;
	}

}
