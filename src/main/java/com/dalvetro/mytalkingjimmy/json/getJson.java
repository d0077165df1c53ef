/*
 * Reads animation JSON text from the app's assets, either one named file or, for a
 * rock-paper-scissors round, three files chained together. getRSPJson also picks the opponent's
 * move at random, scores the round and writes the moves and the coin change into shared Settings
 * fields, so callers that read those fields must call it first. Lines from each asset are appended
 * with no line breaks.
 */
package com.dalvetro.mytalkingjimmy.json;

import android.content.Context;
import android.util.Log;

import com.dalvetro.mytalkingjimmy.utils.Settings;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Random;

public class getJson {
        /**
         * The name gets the animationJson/ prefix and .json suffix, so "idle" opens
         * animationJson/idle.json; an IOException is printed and whatever was read so far,
         * possibly an empty string, is returned.
         */
        public String getJson(Context context, String _fileName){
        String fileName = "animationJson/" + _fileName + ".json";
        StringBuilder stringBuilder = new StringBuilder();
        try {
            BufferedReader bf = new BufferedReader(new InputStreamReader(
                    context.getAssets().open(fileName)));
            String line;
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
            bf.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }


        /**
         * The result is three asset texts appended in order: the ready animation (English unless
         * Settings.isCN), the round animation and the win or lose animation; an IOException on any
         * of them is printed and that text is skipped.
         */
        public String getRSPJson(Context context, String _fileName){


            String fileName = "animationJson/rspRedayEn.json";
            if (Settings.isCN){
                fileName = "animationJson/rspReday.json";
            }

            String jsonRound = "";
            String jsonResult = "";

            if ("scissor".equals(_fileName)){

                // Moves are coded 1 for scissor, 2 for rock and 3 for paper, for both players.
                Settings.userSelectGuess = 1;

                Random r = new Random();
                // The draw i is 0 to 99, so the Settings weights act as percentages; with
                // rspBalance 30 and rspLost 30, draws 0 to 29 give 1, 30 to 59 give 2 and 60 to 99
                // give 3.
                int i = r.nextInt(100);
                Log.i("ADGN",i+"随机数");
                if (i < Settings.rspBalance){
                    Settings.JimmySelectGuess = 1;
                }else if (i >= Settings.rspBalance && i < (Settings.rspBalance+Settings.rspLost)){
                    Settings.JimmySelectGuess = 2;
                }else {
                    Settings.JimmySelectGuess = 3;
                }


                //计算规则判断输赢
                int d = Settings.userSelectGuess - Settings.JimmySelectGuess;
                Log.i("ADGN","差 = "+d);
                if (d == 1 || d == -2){
                    jsonRound = "animationJson/paper_lost.json";
                    jsonResult = "animationJson/rspLost.json";

                    Settings.rspCoin = 10;

                }else if (d == -1 || d == 2){
                    jsonRound = "animationJson/rock_win.json";
                    jsonResult = "animationJson/rspWin.json";
                    Settings.rspCoin = -10;
                }else {
                    jsonRound = "animationJson/scissor_balance.json";
                    // On a tie no result file name is set and rspCoin is 0.
                    jsonResult = "";
                    Settings.rspCoin = 0;
                }

            }else if ("rock".equals(_fileName)){

                Settings.userSelectGuess = 2;

                Random r = new Random();
                int i = r.nextInt(100);
                Log.i("ADGN",i+"随机数");
                if (i < Settings.rspWin){
                    Settings.JimmySelectGuess = 1;
                }else if (i >= Settings.rspWin && i < (Settings.rspWin+Settings.rspBalance)){
                    Settings.JimmySelectGuess = 2;
                }else {
                    Settings.JimmySelectGuess = 3;
                }

                //计算规则判断输赢
                int d = Settings.userSelectGuess - Settings.JimmySelectGuess;
                Log.i("ADGN","差 = "+d);
                if (d == 1 || d == -2){
                    jsonRound = "animationJson/scissor_lost.json";
                    jsonResult = "animationJson/rspLost.json";

                    Settings.rspCoin = 10;
                }else if (d == -1 || d == 2){
                    jsonRound = "animationJson/paper_win.json";
                    jsonResult = "animationJson/rspWin.json";

                    Settings.rspCoin = -10;
                }else {
                    jsonRound = "animationJson/rock_balance.json";
                    jsonResult = "";
                    Settings.rspCoin = 0;
                }

            }else if ("paper".equals(_fileName)){

                Settings.userSelectGuess = 3;

                Random r = new Random();
                int i = r.nextInt(100);
                Log.i("ADGN",i+"随机数");
                if (i < Settings.rspLost){
                    Settings.JimmySelectGuess = 1;
                }else if (i >= Settings.rspLost && i < (Settings.rspLost+Settings.rspWin)){
                    Settings.JimmySelectGuess = 2;
                }else {
                    Settings.JimmySelectGuess = 3;
                }

                //计算规则判断输赢
                int d = Settings.userSelectGuess - Settings.JimmySelectGuess;
                Log.i("ADGN","差 = "+d);
                if (d == 1 || d == -2){
                    jsonRound = "animationJson/rock_lost.json";
                    jsonResult = "animationJson/rspLost.json";
                    Settings.rspCoin = 10;
                }else if (d == -1 || d == 2){
                    jsonRound = "animationJson/scissor_win.json";
                    jsonResult = "animationJson/rspWin.json";
                    Settings.rspCoin = -10;
                }else {
                    jsonRound = "animationJson/paper_balance.json";
                    jsonResult = "";
                    Settings.rspCoin = 0;
                }

            }
            StringBuilder stringBuilder = new StringBuilder();


            try {
                BufferedReader bf = new BufferedReader(new InputStreamReader(
                        context.getAssets().open(fileName)));
                String line;
                while ((line = bf.readLine()) != null) {
                    stringBuilder.append(line);
                }
                bf.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            try {
                BufferedReader bf = new BufferedReader(new InputStreamReader(
                        context.getAssets().open(jsonRound)));
                String line;
                while ((line = bf.readLine()) != null) {
                    stringBuilder.append(line);
                }
                bf.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            try {
                BufferedReader bf = new BufferedReader(new InputStreamReader(
                        context.getAssets().open(jsonResult)));
                String line;
                while ((line = bf.readLine()) != null) {
                    stringBuilder.append(line);
                }
                bf.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return stringBuilder.toString();
        }
}
