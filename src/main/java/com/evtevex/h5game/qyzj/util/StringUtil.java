/*
 * Parses a string of "key=value" pairs into a map.
 */
package com.evtevex.h5game.qyzj.util;

import java.util.HashMap;

public class StringUtil {


    public static HashMap<String,String> splitMsgToObject(String sMsg, String sFlag){
        HashMap<String,String> map = new HashMap<String,String>();

        if(sFlag == null) sFlag = "&";
        // String.split treats sFlag as a regular expression. "a=1&b&c=x=y" gives {a=1, c=x=y}: "b"
        // has no '=' and is skipped. When a key repeats, the later value is kept.
        String[] sKeyVars = sMsg.split(sFlag);
        for(int i = 0; i < sKeyVars.length; i++){
            int iValueInx = sKeyVars[i].indexOf('=');
            if(iValueInx < 0) continue;
            String sKey = sKeyVars[i].substring(0,iValueInx);
            String sValue = sKeyVars[i].substring(iValueInx+1, sKeyVars[i].length());
            map.put(sKey, sValue);
        }
        return map;
    }

}
