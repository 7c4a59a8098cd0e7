/*
 * Holds one shared static list of record maps, null until assigned.
 */
package com.liu.hinature.core;

import java.util.List;
import java.util.Map;

public class myrecordsqlitedb {
	public static List<Map<String,Object>> list=null;
}
