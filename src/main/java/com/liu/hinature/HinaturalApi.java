/*
 * Gathers the server base address and the relative paths of every endpoint as string constants.
 * APP is a full URL. Most other constants are paths that begin with "/", so they are meant to be
 * appended to a base that has no trailing slash. In the shown code, MainActivity joins a base read
 * from properties with LOADING rather than using APP.
 */
package com.liu.hinature;

public class HinaturalApi {
	
	/**
	 * Base address with no trailing slash, so that appending a path starting with "/" yields a
	 * single separator.
	 */
	public final static String APP = "http://www.wildlife-app.example";
	/**
	 * The same base with a trailing slash, for joining relative parts that do not start with "/".
	 */
	public final static String APPFORSHORT = APP+"/";
	/**
	 * A complete URL built from APP, not a relative path.
	 */
	public final static String APPLOGO = APP+"/uploads/wanwu.png";
	/**
	 * Relative path; for example APP + LOGINURL gives the base followed by "/User/Api/Login/".
	 */
	public final static String REGURL = "/User/Api/Reg/";
	public final static String LOGINURL = "/User/Api/Login/";
	public final static String IOGINBING = "/User/Api/Login_binding/";
	public final static String LOGINBINGA = "/User/Api/Login_bindingA/";
	public final static String LOGINBINGB = "/User/Api/Login_bindingB/";
	public static final String BINGING = "/User/Api/Binding/";
	public static final String JIANDING = "/User/Api/Jianding/";
	public static final String JIANDINGSUB = "/User/Api/JiandingSub/";
	public static final String NOBINGING = "/User/Api/NoBinding/";
	public static final String DOBINGING = "/User/Api/DoBinding/";
	public static final String KEYS = "/User/Api/Keys/";
	public static final String SEARCH = "/User/Api/Search/";
	/**
	 * Unlike most neighbours, this path has no trailing slash, so anything appended to it joins
	 * without a separator.
	 */
	public static final String COMMUNITY = "/User/Api/GetRecord";
	public static final String GUANZHU = "/User/Api/guanzhu/";
	public static final String GETUSER = "/User/Api/GetUser/";
	public static final String GETIMG = "/User/Api/GetImg/";
	public static final String GETRECORDBYUSERID = "/User/Api/GetRecordByUserId/";
	public static final String MYCOLLECTION = "/User/Api/GetMycollection/";
	public static final String ISRESERVE = "/User/Api/IsReserve/";
	public static final String ZANCAI = "/User/Api/saveDigg/";
	public static final String SAVERECORD = "/User/Api/saveRecordUrl/";
	public static final String SAVEUSERDETAIL = "/User/Api/saveUserDetail/";
	public static final String UPLOADAVATORMETHOD = "/User/Api/fileUploadTest/";
	public static final String GETAVATOR = "/User/Api/getUserAvator/";
	/**
	 * Differs from GUANZHU only in the case of "Guanzhu"; the two strings are not equal.
	 */
	public static final String PROGUANZHU = "/User/Api/Guanzhu/";
	public static final String GETWUZHONG = "/User/Api/GetNaturalList/"; 
	public static final String WUZHONG = "/User/Api/GetNaturalOne/"; 
	public static final String WUZHONG1 = "/User/Api/GetNaturalInfo/"; 
	public static final String LOADING = "/User/Api/loading/";  
	/**
	 * Lower-case name unlike the other constants; the path is built the same way.
	 */
	public static final String sina = "/User/Api/GetDisanfang/"; //三方登录
	
	public final static String ABOUT = "/User/Api/About/";
	public final static String TIPTOFF = "/User/Api/Tipoff/";
	public final static String TIPTYPE = "/User/Api/TipType/";
	public final static String TIPLIST = "/User/Api/TipList/";
	public final static String TIPDEL = "/User/Api/TipDel/";
	
	public final static String UPVERSION = "/User/Api/GetVersion/";

	public final static String GETENV = "/User/Api/getEnv/";
	
	public final static String MAPSPECIES = "/User/Api/MapSpecies/";
	public final static String MAPRECORD = "/User/Api/MapRecord/";
	public final static String MAPPROTECT = "/User/Api/MapProtect/";
	
	public final static String GETPROTECTG = "/User/Api/GetProtect/";
	
}
