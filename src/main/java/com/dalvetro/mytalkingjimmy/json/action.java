/*
 * Turns a JSON array text into a list of Motion beans, copying each element's picture, frame,
 * timing and repeat fields as strings and building a list of Inside sound entries from its nested
 * "sounds" array. One try block wraps the whole loop, so a JSONException at any element ends
 * parsing and the list holds only the motions finished before it, or nothing.
 */
package com.dalvetro.mytalkingjimmy.json;

import com.dalvetro.mytalkingjimmy.bean.Inside;
import com.dalvetro.mytalkingjimmy.bean.Motion;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class action {
    public ArrayList<Motion> parseJson2(String json){
        ArrayList<Motion> sArrayList = new ArrayList<>();//创建集合储存数据
        try {
            JSONArray jsonArray = new JSONArray(json);//创建JSONArray数组，加载到json文件
            for (int i= 0;i<jsonArray.length();i++){//for循环遍历集合
                Motion motion = new Motion();
                List<Inside> sounds = new ArrayList<>();
                JSONObject jsonObject = jsonArray.getJSONObject(i);//获取下标为i的值放在JSONObject中
                String pictureName = jsonObject.getString("pictureName");
                String startFrame = jsonObject.getString("startFrame");
                String endFrame = jsonObject.getString("endFrame");
                String startTime = jsonObject.getString("startTime");
                String duration = jsonObject.getString("duration");
                String repeatCount = jsonObject.getString("repeatCount");
                // The sounds value is taken as text and parsed a second time as its own array
                // below, so it must be a valid JSON array.
                String sounds_json = jsonObject.getString("sounds");
                motion.setPictureName(pictureName);
                motion.setStartFrame(startFrame);
                motion.setEndFrame(endFrame);
                motion.setStartTime(startTime);
                motion.setDuration(duration);
                motion.setRepeatCount(repeatCount);
                JSONArray jsonArray_sounds = new JSONArray(sounds_json);
                // An empty sounds array still gives the motion an empty, non-null sound list.
                for (int j=0;j<jsonArray_sounds.length();j++){
                    Inside inside = new Inside();
                    JSONObject jsonObject_sounds = jsonArray_sounds.getJSONObject(j);
                    String name = jsonObject_sounds.getString("name");
                    String startPlayTime = jsonObject_sounds.getString("startPlayTime");
                    inside.setName(name);
                    inside.setStartPlayTime(startPlayTime);
                    sounds.add(inside);
                }
                motion.setSounds(sounds);
                sArrayList.add(motion);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return sArrayList;
    }
}
