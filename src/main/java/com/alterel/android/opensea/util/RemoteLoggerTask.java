/*
 * Sends one GameLog record to a logging server as an HTTP form post from a background thread and
 * returns the response status code. Only the first argument is used, so one execute call logs one
 * event. Protocol and IO failures are caught and leave the result at -1, and onPostExecute ignores
 * the result.
 */
package com.alterel.android.opensea.util;

import android.os.AsyncTask;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class RemoteLoggerTask extends AsyncTask<GameLog, Void, Integer> {

    public static final String SERVER_URL = "http://test.game-log.example/index/add";
    
    @Override
    protected Integer doInBackground(GameLog... gameLogs) {

        HttpClient httpclient = new DefaultHttpClient();
        HttpPost httppost = new HttpPost(SERVER_URL);

        int status = -1;
        
        // Further logs passed in the same call are ignored, and an empty argument array throws
        // ArrayIndexOutOfBoundsException here, outside the try.
        GameLog gameLog = gameLogs[0];
        
        try {

            // These field names are what the server receives. Every GameLog field is sent as text;
            // for example, time 0 becomes "0.0".
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(8);
            nameValuePairs.add(new BasicNameValuePair("userId", String.valueOf(gameLog.userId)));
            nameValuePairs.add(new BasicNameValuePair("eventId", String.valueOf(gameLog.eventId)));
            nameValuePairs.add(new BasicNameValuePair("missionId", String.valueOf(gameLog.missionId)));
            nameValuePairs.add(new BasicNameValuePair("score", String.valueOf(gameLog.score)));
            nameValuePairs.add(new BasicNameValuePair("state", String.valueOf(gameLog.state)));
            nameValuePairs.add(new BasicNameValuePair("time", String.valueOf(gameLog.time)));
            // dt is the string set when the GameLog was built, not the send time, so an event sent
            // late keeps its own timestamp.
            nameValuePairs.add(new BasicNameValuePair("dt", gameLog.dt));
            nameValuePairs.add(new BasicNameValuePair("text", gameLog.text));
            
            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

            HttpResponse response = httpclient.execute(httppost);
            if (response != null) {

                status = response.getStatusLine().getStatusCode();
                
            }
        } catch (ClientProtocolException e) {

        	// Do nothing when logger crashes
        	
        } catch (IOException e) {

        	// Do nothing when logger crashes
        	
        }
        
        return status;
    }

    @Override
    protected void onPostExecute(Integer result) {

    }
}
