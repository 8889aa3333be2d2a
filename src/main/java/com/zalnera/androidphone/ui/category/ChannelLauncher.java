/*
 * Opens a channel from a ChannelHead or CategoryItem, normalizing it to a CategoryItem and passing
 * native links to TabBarUtils.openNativeLink along with the caller's source code.
 */
package com.zalnera.androidphone.ui.category;

import android.content.Context;
import android.text.TextUtils;

import com.zalnera.android.data.model.BaseResponse;
import com.zalnera.android.data.model.group.ChannelHead;
import com.zalnera.android.data.model.group.CategoryItem;
import com.zalnera.androidphone.utils.TabBarUtils;

public class ChannelLauncher
{
  public static int[] channelTypes = { 0, 1, 2, 3, 4, 7, 8 };

  // Only native links are opened
  public static void openChannel(Context context, BaseResponse response, int source)
  {
    if (response == null)
      return;
    // A ChannelHead is copied field by field into this item, a CategoryItem replaces it as is, and
    // any other type keeps this empty item, which has no source and so returns at the check below.
    CategoryItem categoryItem = new CategoryItem();
    if ((response instanceof ChannelHead))
    {
      ChannelHead channelHead = (ChannelHead)response;
      categoryItem.title = channelHead.title;
      categoryItem.source = channelHead.source;
      categoryItem.link = channelHead.link;
    }
    else if ((response instanceof CategoryItem))
    {
      categoryItem = (CategoryItem)response;
    }
    String type = categoryItem.source;
    String url = categoryItem.link;
    // Only source "native" with a non-empty link reaches openNativeLink.
    if ((TextUtils.isEmpty(type)) || (TextUtils.isEmpty(url)) || ("web".equals(type)) || ("html5".equals(type)) || (!"native".equals(type)))
      return;
    TabBarUtils.openNativeLink(context, categoryItem, source);
  }
}
