/*
 * Loads the talking frames talk0.jpeg to talk12.jpeg from assets into the shared Settings.drTalk
 * array, replacing any array already there. A frame whose asset fails to open is left null and the
 * loop goes on to the next index.
 */
package com.dalvetro.mytalkingjimmy.memory;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;

import com.dalvetro.mytalkingjimmy.utils.Settings;

import java.io.IOException;
import java.io.InputStream;

public class add2M {
    public void addDRTalk(Context context){
        Settings.drTalk = new Drawable[13];
        for(int i=0;i< Settings.drTalk.length;i++) {
            // The index i is used directly in the file name, so the array length must match the
            // number of frame files.
            String s = "AnimationsTom/talk_middle/talk"+i+".jpeg";
            AssetManager mngr = context.getAssets();
            try {
                InputStream ins = mngr.open(s);
                Settings.drTalk[i]  = Drawable.createFromStream(ins, null);
                ins.close();
            }catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
