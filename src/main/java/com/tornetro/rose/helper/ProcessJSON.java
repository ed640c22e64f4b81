/*
 * Fetches JSON in the background from the URL passed as the first execute argument. Gson parses it
 * into a Lockscreen list, which is kept in resultList and stored through AppController's
 * preference manager. Nothing is returned to the caller.
 */
package com.tornetro.rose.helper;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tornetro.rose.Util.AppController;
import com.tornetro.rose.model.Lockscreen;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ProcessJSON extends AsyncTask<String, Void, Void> {

    List<Lockscreen> resultList = new ArrayList<>();


    @Override
    protected Void doInBackground(String... strings) {
        ServerHandler handler = new ServerHandler();
        // Only strings[0] is read, so execute needs at least one URL.
        String jsonStr = handler.makeServerCall(strings[0]);

        try {

            // On a null response, the earlier categories stay; parse errors are only logged.
            if (jsonStr != null) {
                Gson gson = new Gson();
                // The anonymous TypeToken subclass keeps the List<Lockscreen> element type, which
                // Gson needs to build Lockscreen objects.
                Type type = new TypeToken<List<Lockscreen>>() {
                }.getType();
                // parse the lockscreen list
                resultList = gson.fromJson(jsonStr, type);


                // store the lockscreen list
                AppController.getInstance().getPrefManger().storeCategories(resultList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        return null;
    }
}
