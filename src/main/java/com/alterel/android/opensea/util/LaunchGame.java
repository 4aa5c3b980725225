/*
 * Posts the player's version number, version name and user id as a form to a fixed server in the
 * background, then reads the reply and passes each field to the mission data factory. The reply is
 * split on "---" into entries, and each entry is cut at its first "===" into a field name and a
 * value. Entries without "===" are skipped. The task returns the HTTP status code, or -1 when no
 * response came back, and onPostExecute does nothing with it.
 */
package com.alterel.android.opensea.util;

import android.os.AsyncTask;

import com.alterel.android.opensea.level.MissionDataFactory;
import com.alterel.android.opensea.struct.PlayerRegistry;

import java.io.IOException;
import java.io.InputStream;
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

public class LaunchGame extends AsyncTask<Void, Void, Integer> {

    public static String SERVER_URL = "http://api.game-studio.example/checkNewMissions.php";
    
    @Override
    protected Integer doInBackground(Void... args) {

        // A fresh client is built on every run, so no connection state carries over between
        // executions.
        HttpClient httpclient = new DefaultHttpClient();
        HttpPost httppost = new HttpPost(SERVER_URL);

        int status = -1;

        try {

            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
            nameValuePairs.add(new BasicNameValuePair("num", String.valueOf(PlayerRegistry.getInstance().versionNum)));
            nameValuePairs.add(new BasicNameValuePair("name", PlayerRegistry.getInstance().versionName));
            nameValuePairs.add(new BasicNameValuePair("userId", String.valueOf(PlayerRegistry.getInstance().userId)));
            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

            HttpResponse response = httpclient.execute(httppost);
            if (response != null) {

                // The status is stored before the body is read, so an IOException while reading
                // still returns the server's code rather than -1.
                status = response.getStatusLine().getStatusCode();
                InputStream is = response.getEntity().getContent();
                String result = StringUtils.streamToString(is);
                if (result != null) {

                    // Response format: "<fieldName>===<value>" entries separated by "---"
                    String[] restab = result.split("---");
                    for (int i = 0; i < restab.length; i++) {

                    	String string = restab[i];
                    	
                        // For "speed===12", index is 5, so fieldName is "speed" and sVal is "12".
                        // A value that itself contains "===" keeps it, because only the first
                        // occurrence splits the entry.
                        int index = string.indexOf("===");
                        if (index != -1) {
                        	
                            String fieldName = string.substring(0, index);
                            // The value starts three characters past the index, which skips
                            // exactly the "===" separator.
                            String sVal = string.substring(index + 3);

                            // Set new mission data
       						MissionDataFactory.setNewMission(PlayerRegistry.getInstance(), fieldName, sVal);
                            

                        }
                    } // end for

                    PlayerRegistry.getInstance();

                }
            }

        } catch (ClientProtocolException e) {

        } catch (IOException e) {
        }
        
        return status;
    }

    @Override
    protected void onPostExecute(Integer result) {

    }
}
