/*
 * Maps module template ids (the tid strings) to integer codes, builds the matching BaseView for a
 * code, and sorts ids into overlapping groups that the container uses to filter modules. The
 * string path is createView(Context, String) → getTemplateType → createView(Context, int), and any
 * step can end in -1 or null. The group tests only compare strings and do not depend on each
 * other, except that isNormalTemplate is built from the others.
 */
package com.zalnera.androidphone.layout.template;

import android.content.Context;

public class TemplateTypes {

	public static final String T_HORIZONTAL_1 = "t_horizontal_1";
	
	public static final String T_VERTICAL_1 = "t_vertical_1";
	
	public static final String T_TOPIC_1 = "t_topic_1";
	
	public static final String T_TOPIC_2 = "t_topic_2";
	
	public static final String T_BANNER_1 = "t_banner_1";
	
	public static final String T_FILTER_1 = "t_filter_1";
	
	public static final String T_SOFT_1 = "t_soft_1";
	
	public static final String T_LIVERECOM_1 = "t_liverecom_1";
	
	public static final String T_VERTICAL_2 = "t_vertical_2";
	
	public static final String T_SLIDE_1 = "t_slide_1";
	
	public static final String T_HORIZONTAL_2 = "t_horizontal_2";
	
	public static final String T_OVERLAP_1 = "t_overlap_1";
	
	public static final String T_TIPS_1 = "t_tips_1";
	
	public static final String T_HEADER_1 = "t_header_1";
	
	public static final String T_HEADER_2 = "t_header_2";
	
	public static final String T_USERCENTER_LOGIN = "t_usercenter_login";
	
	public static final String T_USERCENTER_1 = "t_usercenter_1";
	
	public static final String T_USERCECNTER_LOCAL = "t_usercenter_local";

	public static final int T_VOD_1_VALUE = 0;
	
	public static final int T_VERTICAL_1_VALUE = 1;
	
	public static final int T_TOPIC_1_VALUE = 2;
	
	public static final int T_TOPIC_2_VALUE = 3;
	
	public static final int T_BANNER_1_VALUE = 4;
	
	public static final int T_FILTER_1_VALUE = 5;
	
	public static final int T_SLIDE_1_VALUE = 6;
	
	public static final int T_LIVERECOM_1_VALUE = 7;
	
	public static final int T_VERTICAL_2_VALUE = 8;
	
	public static final int T_HORIZONTAL_2_VALUE = 9;
	
	public static final int T_HEADER_1_VALUE = 10;
	
	public static final int T_HEADER_2_VALUE = 11;
	
	public static final int T_USERCENTER_LOGIN_VALUE = 17;
	
	public static final int T_USERCENTER_VALUE = 19;
	
	public static final int T_USERCENTER_LOCAL_VALUE = 18;

	
	/**
	 * Matches ids exactly and case-sensitively. Null, empty and unmatched ids give -1, and so do
	 * t_soft_1, t_overlap_1 and t_tips_1, which have constants but no branch here. t_horizontal_1
	 * maps to T_VOD_1_VALUE (0). Example: "t_header_2" gives 11, while "T_HEADER_2" gives -1.
	 */
	public static int getTemplateType(String type) {
		
		if (type == null || "".equals(type)) {
			return -1;
		}
		
		if (T_HORIZONTAL_1.equals(type)) {
			return T_VOD_1_VALUE;
		} else if (T_VERTICAL_1.equals(type)) {
			return T_VERTICAL_1_VALUE;
		} else if (T_TOPIC_1.equals(type)) {
			return T_TOPIC_1_VALUE;
		} else if (T_TOPIC_2.equals(type)) {
			return T_TOPIC_2_VALUE;
		} else if (T_BANNER_1.equals(type)) {
			return T_BANNER_1_VALUE;
		} else if (T_FILTER_1.equals(type)) {
			return T_FILTER_1_VALUE;
		} else if (T_LIVERECOM_1.equals(type)) {
			return T_LIVERECOM_1_VALUE;
		} else if (T_VERTICAL_2.equals(type)) {
			return T_VERTICAL_2_VALUE;
		} else if (T_SLIDE_1.equals(type)) {
			return T_SLIDE_1_VALUE;
		} else if (T_HORIZONTAL_2.equals(type)) {
			return T_HORIZONTAL_2_VALUE;
		} 
		
		else if(T_HEADER_1.equals(type)){
			return T_HEADER_1_VALUE;
			
		}else if(T_HEADER_2.equals(type)){
			return T_HEADER_2_VALUE;
		}
		
		else if(T_USERCENTER_LOGIN.equals(type)){
			
			return T_USERCENTER_LOGIN_VALUE;
			
		}else if(T_USERCENTER_1.equals(type)){
			
			return T_USERCENTER_VALUE;
			
		}else if(T_USERCECNTER_LOCAL.equals(type)){
			return T_USERCENTER_LOCAL_VALUE;
		}
		return -1;
	}

	/**
	 * Returns null for -1 and for every code without a constructor call: 4, 5, 6, 8 and the header
	 * and user-center codes 10, 11, 17, 18 and 19. GridTemplate gets 0 for code 0, 2 for code 1
	 * and 1 for code 9. TopicTemplate gets 0 for code 2 and 1 for code 3. The code itself is
	 * always passed on as the last argument.
	 */
	public static BaseView createView(Context context,
			int type) {
		BaseView view = null;
		if (type == -1) {
			return view;
		}
		if (type == T_VOD_1_VALUE) {
			view = new GridTemplate(context,
					0, type);
		} else if (type == T_VERTICAL_1_VALUE) {
			view = new GridTemplate(context, 2, type);
		} else if (type == T_TOPIC_1_VALUE) {
			view = new TopicTemplate(context, 0, type);
		} else if (type == T_TOPIC_2_VALUE) {
			view = new TopicTemplate(context, 1, type);
		} else if (type == T_BANNER_1_VALUE) {
		} else if (type == T_FILTER_1_VALUE) {
		} else if (type == T_SLIDE_1_VALUE) {
		} else if (type == T_LIVERECOM_1_VALUE) {
			view = new LiveRecomTemplate(context, type);
		} else if (type == T_VERTICAL_2_VALUE) {
		} else if (type == T_HORIZONTAL_2_VALUE) {
			view = new GridTemplate(context, 1, type);
		}

		return view;
	}
	
	public static BaseView createView(Context context,
			String type) {
		BaseView view = null;
		// A null id stops here. Empty and unknown ids go through getTemplateType to -1 and also
		// yield null.
		if (type == null) {
			return view;
		}
		return createView(context, getTemplateType(type));
	}
	
	/**
	 * Nine ids count as list templates. Null returns false because equals is called on the
	 * constants.
	 */
	public static boolean isListTemplate(String type){
		return T_HORIZONTAL_1.equals(type) || T_VERTICAL_1.equals(type)
				|| T_TOPIC_1.equals(type) || T_TOPIC_2.equals(type) 
				|| T_BANNER_1.equals(type) || T_LIVERECOM_1.equals(type)
				|| T_VERTICAL_2.equals(type)
				|| T_SLIDE_1.equals(type) || T_HORIZONTAL_2.equals(type);
	}
	
	public static boolean isSpecialTemplate(String type){
		return T_BANNER_1.equals(type) || T_SOFT_1.equals(type)
				|| T_LIVERECOM_1.equals(type) || T_VERTICAL_2.equals(type) ;
	}
	
	public static boolean isUserCenterTemplate(String type){
		
		return T_USERCENTER_LOGIN.equals(type) || T_USERCECNTER_LOCAL.equals(type);
	}

	/**
	 * True for anything outside the special set, the user-center ids, tips and overlap, and that
	 * includes null and unknown ids. For example, t_topic_1 and t_header_1 are normal, while
	 * t_banner_1 and t_usercenter_1 are not.
	 */
	public static boolean isNormalTemplate(String type) {

		return !isSpecialTemplate(type) && !isUserCenterTemplate(type) && !T_TIPS_1.equals(type)
				&& !T_OVERLAP_1.equals(type) && !T_USERCENTER_LOGIN.equals(type) && !T_USERCENTER_1.equals(type);
	}
	
}
