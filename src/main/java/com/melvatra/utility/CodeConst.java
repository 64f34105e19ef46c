/*
 * Holds request parameter names and server URLs, all built from SERVER once at class
 * initialisation. Setting cc.server after the class loads changes nothing.
 */
package com.melvatra.utility;

public class CodeConst {

	public final static String PARA_CODE = "ccode";
	public final static String PARA_CODEVALUE = "code_value";
	public final static String PARA_PAGEID = "pageid";

	/**
	 * The server's base address: the system property cc.server, else the production address.
	 */
	public final static String SERVER = System.getProperty("cc.server", "http://203.0.113.10");

	public final static String URL_SCAN = SERVER + "/Wap/ScanCode?code=1&uid=2&source=android";
	/**
	 * Ends in an open query parameter; HttpHelper appends the code itself.
	 */
	public final static String URL_PARSECODE = SERVER + "/Wap/GetCodeValue?code=";

	public final static String URL_SCAN_FREQUENCY = SERVER + "/Wap/InsertScanFrequency?source=android&code=";
	public final static String URL_WAP_INDEX = SERVER + "/wap/index";
	public final static String URL_WAP_NEWSLIST = SERVER + "/Wap/NewList";
	
	/**
	 * Each of these detail pages takes a code value appended after ColorCodeVal=.
	 */
	public final static String URL_WAP_ENT_DETAIL = SERVER + "/Wap/EntDetail?ColorCodeVal=";
	public final static String URL_WAP_PRODUCT_DETAIL = SERVER + "/Wap/ProductDetail?ColorCodeVal=";
	public final static String URL_WAP_TRACE = SERVER + "/Wap/Trace?ColorCodeVal=";
	public final static String URL_WAP_ANTIFAKE = SERVER + "/Wap/AntiFake?ColorCodeVal=";
	public final static String URL_WAP_COMPLAINT = SERVER + "/Wap/Complaint?ColorCodeVal=";

}
