/*
 * Caches a Cart and a list of Notification objects as files in the app cache directory. Each save
 * turns the object into JSON with Gson, encrypts it through AesCrypto into a hex string and writes
 * that string. Each load reads the file back, decrypts it with the same seed and parses the JSON.
 * Saves turn any failure into a RuntimeException, while loads log the failure and return null.
 */
package com.obsatix.mobile.shandianyue.util;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obsatix.mobile.shandianyue.model.Cart;
import com.obsatix.mobile.shandianyue.model.Notification;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.util.List;

public class CacheStore {

    /**
     * One Gson instance is shared by all four methods.
     */
    private static Gson gson = new Gson();

    /**
     * Returns true whenever it returns at all, because any failure is rethrown as a
     * RuntimeException with no cause attached.
     */
    public static boolean saveRecommendWish(Context context, Cart cart) {
        boolean result = false;
        try {
            File file = new File(context.getCacheDir(), "recommend_cache_filename");
            if (file.exists()) {
                file.delete();
                file.createNewFile();
            }
            file = new File(context.getCacheDir(), "recommend_cache_filename");
            // The stream opens in overwrite mode, so the new content replaces whatever the file
            // held before.
            FileOutputStream output = new FileOutputStream(file);
            // This seed must match the one in loadRecommendWish, or the later decrypt fails.
            String encryptStr = AesCrypto.encrypt("CACHE_SEED_PLACEHOLDER", gson.toJson(cart));
            if (encryptStr != null && !TextUtils.isEmpty(encryptStr)) {
                output.write(encryptStr.getBytes());
            }
            output.close();
            result = true;
        } catch (Exception e) {
            throw new RuntimeException();
        }
        return result;
    }

    /**
     * Returns null when the file is missing, or when reading, decryption or parsing throws.
     */
    public static Cart loadRecommendWish(Context context) {
        Cart cart = null;
        try {
            File file = new File(context.getCacheDir(), "recommend_cache_filename");
            if (!file.exists()) {
                return (Cart) null;
            }
            FileInputStream inputStream = new FileInputStream(file);
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
            byte[] buffer = new byte[1024];
            StringBuffer res = new StringBuffer();
            // Each read appends the whole 1024-byte buffer, not just the bytes read. A 70-byte
            // file gives a 1024-char string ending in 954 zero chars, which trim() later removes
            // because they are at or below a space.
            while (inputStream.read(buffer) != -1) {
                res.append(new String(buffer));
                buffer = new byte[1024];
            }
            inputStream.close();
            bufferedReader.close();

            cart = gson.fromJson(AesCrypto.decrypt("CACHE_SEED_PLACEHOLDER", res.toString().trim()), Cart.class);

        } catch (Exception e) {
            Logger.logInfo("getRecommendWishInfo exception");
            e.printStackTrace();
        }
        return cart;
    }

    /**
     * Follows the same steps as saveRecommendWish, with its own file name.
     */
    public static boolean saveNeighbors(Context context, List<Notification> list) {
        boolean result = false;
        try {
            File file = new File(context.getCacheDir(), "neighbors_cache_filename");
            if (file.exists()) {
                file.delete();
                file.createNewFile();
            }
            FileOutputStream output = new FileOutputStream(file);
            String encryptStr = AesCrypto.encrypt("CACHE_SEED_PLACEHOLDER", gson.toJson(list));
            if (encryptStr != null && !TextUtils.isEmpty(encryptStr)) {
                output.write(encryptStr.getBytes());
            }
            output.close();
            result = true;
        } catch (Exception e) {
            throw new RuntimeException();
        }
        return result;
    }

    /**
     * Follows the same steps as loadRecommendWish: it returns null on a missing file or on any
     * failure.
     */
    public static List<Notification> loadNeighbors(Context context) {
        List<Notification> cart = null;
        try {
            File file = new File(context.getCacheDir(), "neighbors_cache_filename");
            if (!file.exists()) {
                return (List<Notification>) null;
            }
            FileInputStream inputStream = new FileInputStream(file);
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
            byte[] buffer = new byte[1024];
            StringBuffer res = new StringBuffer();
            while (inputStream.read(buffer) != -1) {
                res.append(new String(buffer));
                buffer = new byte[1024];
            }
            inputStream.close();
            bufferedReader.close();

            // A TypeToken carries the element type, which Notification.class or List.class alone
            // cannot give Gson.
            cart = gson.fromJson(AesCrypto.decrypt("CACHE_SEED_PLACEHOLDER", res.toString().trim()), new TypeToken<List<Notification>>() {
            }.getType());

        } catch (Exception e) {
            Logger.logInfo("getNeighborsRentListInfo exception");
            e.printStackTrace();
        }
        return cart;
    }

}
