/*
 * Looks up an Android resource id by name and type within this app's package.
 */
package com.facebook;

import android.content.Context;

public class SDKUtils {

    public static int getResId(Context context,String name, String type){
       return  context.getResources().getIdentifier(name,type,context.getPackageName());
    }
}
