/*
 * A process-wide singleton gathers the record id, photo paths and clear listener through chained
 * setters, and upload then sends them. Before starting its thread, upload copies those three
 * fields into locals, so setter calls made afterwards affect only the next upload. Each readable
 * file is sent whole, as Base64, in one loadData call on the WK_KQ_V5.UPLOAD_PIC procedure, and
 * files that fail to read are skipped. init must run before upload, because the main-thread
 * handler is created there.
 */
package com.teldavio.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.lorroza.cus.client.pub.service.PubCommonServiceImpl;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Uploads local photos and stores them against a record id (a sign, a free sign, a leave), one
 * request per photo on a background thread, then calls the clear listener on the main thread.
 */
public class UpLoadManager {

    private static UpLoadManager instance;
    private Handler handler;
    private String id;
    private ArrayList<String> urls = new ArrayList<>();
    private ClearListener clearListener;

    public interface ClearListener {
        void clearData();
    }

    public static synchronized UpLoadManager getInstance() {
        // Created lazily under the class lock, so threads calling at the same time get the same
        // instance.
        if (instance == null) {
            instance = new UpLoadManager();
        }
        return instance;
    }

    public UpLoadManager init(Context context) {
        handler = new Handler(Looper.getMainLooper());
        return this;
    }

    public UpLoadManager setId(String id) {
        this.id = id;
        return this;
    }

    public UpLoadManager url(ArrayList<String> urls) {
        // Copies the list, so later changes to the caller's list do not change which paths are
        // uploaded.
        this.urls = new ArrayList<>(urls);
        return this;
    }

    public UpLoadManager addClearListener(ClearListener clearListener) {
        this.clearListener = clearListener;
        return this;
    }

    public void upload() {
        final String recordId = id;
        final ArrayList<String> paths = urls;
        final ClearListener listener = clearListener;
        new Thread() {
            public void run() {
                PubCommonServiceImpl service = new PubCommonServiceImpl();
                for (String path : paths) {
                    File file = new File(path);
                    byte[] bytes = read(file);
                    if (bytes == null) {
                        continue;
                    }
                    Map<String, Object> map = new HashMap<>();
                    map.put("QID", recordId);
                    map.put("FILE_NAME", file.getName());
                    // NO_WRAP leaves out line breaks, so the encoded file is a single unbroken
                    // value in the request map.
                    map.put("FILE_DATA", Base64.encodeToString(bytes, Base64.NO_WRAP));
                    map.put("sqlType", "proc");
                    map.put("sqlKey", "WK_KQ_V5.UPLOAD_PIC");
                    service.loadData(map);
                }
                // Runs after every path has been tried; posting to the main looper lets clearData
                // update views.
                handler.post(new Runnable() {
                    public void run() {
                        if (listener != null) {
                            listener.clearData();
                        }
                    }
                });
            }
        }.start();
    }

    private static byte[] read(File file) {
        // The buffer is sized from file.length, so the whole file is held in memory; readFully
        // fails if the file is shorter than that when read, and read then returns null.
        byte[] data = new byte[(int) file.length()];
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            in.readFully(data);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return data;
    }
}
