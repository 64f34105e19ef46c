package com.melvatra.utility;

public class CodeConst {

	public final static String PARA_CODE = "ccode";
	public final static String PARA_CODEVALUE = "code_value";
	public final static String PARA_PAGEID = "pageid";

	public final static String URL_SCAN = "http://203.0.113.10/Wap/ScanCode?code=1&uid=2&source=android";
	/**
	 * Callers append the code directly, so each of these URLs must end with the parameter that
	 * takes the code.
	 */
	public final static String URL_PARSECODE = "http://203.0.113.10/Wap/GetCodeValue?code=";

	/**
	 * The code parameter is kept last because InsertScanFrequency concatenates the code onto this
	 * string.
	 */
	public final static String URL_SCAN_FREQUENCY = "http://203.0.113.10/Wap/InsertScanFrequency?source=android&code=";
	public final static String URL_WAP_INDEX = "http://203.0.113.10/wap/index";
	public final static String URL_WAP_NEWSLIST = "http://203.0.113.10/Wap/NewList";
	
	/**
	 * These URLs end in ColorCodeVal= so that a value can be appended.
	 */
	public final static String URL_WAP_ENT_DETAIL = "http://203.0.113.10/Wap/EntDetail?ColorCodeVal=";
	public final static String URL_WAP_PRODUCT_DETAIL = "http://203.0.113.10/Wap/ProductDetail?ColorCodeVal=";
	public final static String URL_WAP_TRACE = "http://203.0.113.10/Wap/Trace?ColorCodeVal=";
	public final static String URL_WAP_ANTIFAKE = "http://203.0.113.10/Wap/AntiFake?ColorCodeVal=";
	public final static String URL_WAP_COMPLAINT = "http://203.0.113.10/Wap/Complaint?ColorCodeVal=";

}
