/*
 * Holds static state that banner classes share within the process: arrays of names, descriptions,
 * image URLs and package names, loading flags, an image loader and its display options.
 * GetImagebennerBanner writes the package-name and image-URL arrays, so readers must wait until
 * that task has finished.
 */
package com.teldarel.banners;

import android.content.Context;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ConstantsBanner
{

	/**
	 * Each array stays null until code assigns it.
	 */
	public static String [] appnamelistbanner;
	public static String [] appdesclistbanner;
	public static String [] imageListbenner;
	public static String [] apppackagtenamelistbenner;
	public static int next=0;
	public static boolean isloadcomplete=false ;
	public static boolean flg_bottom_img=false;
	
	/**
	 * The private constructor blocks instantiation, so members are reached only through the class.
	 */
	private ConstantsBanner()
	{
	}

	public static class Config
	{
		public static final boolean DEVELOPER_MODE = false;
	}

	public static class Extra
	{
		public static final String IMAGES = "com.nostra13.example.universalimageloader.IMAGES";
		public static final String IMAGE_POSITION = "com.nostra13.example.universalimageloader.IMAGE_POSITION";
		public static final String MENU_ITEMS = "com.nostra13.example.universalimageloader.MENU_ITEMS";
	}
	
	 public static String PACKAGE_NAME;
	 /**
	  * The image loader singleton is fetched when the class initializes, but it must be given a
	  * configuration before it can display images.
	  */
	 public static ImageLoader imageLoader = ImageLoader.getInstance();

	 /**
	  * Stays null until code assigns it, and is then passed when displaying images.
	  */
	 public static DisplayImageOptions options;
	   public static Context mContext;
	 public static class variables
	 {
	 public static String APP_NAME = "";
	  
	  /**
	   * Overwrites the single shared name, so the last caller wins.
	   */
	  public static void setappname(String _appname)
	  {
	         APP_NAME = _appname;
	  }
	  
	  public static String getappname()
	  {
		  return APP_NAME;
	  }
	 }

	public static String [] IMAGES;
	public static String [] MENU_ITEMS;
}
