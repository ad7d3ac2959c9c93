/*
 * Wraps the platform ContentResolver so that provider calls log their target and turn failures
 * into return values instead of exceptions. Each method forwards to the resolver fetched once in
 * the constructor, catches failures, and returns null, or 0 for counts, which callers cannot tell
 * apart from a real empty result. Cursors from query come back wrapped in SafeCursor, so row
 * access is guarded too. getRawContentResolver hands out the unwrapped resolver.
 */
package com.tencent.pb.common.util;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;

import java.util.ArrayList;

public class SafeContentResolver {

    private static final String TAG = SafeContentResolver.class.getName();

    private static final String IO_TAG = "IO";
    
    private Context mContext;
    
    private ContentResolver mContentResolver;
    
    public SafeContentResolver(Context context) {
        mContext = context;
        // A null context is rejected here, before getContentResolver would fail on it.
        if (mContext == null) {
            throw new IllegalArgumentException();
        }
        mContentResolver = mContext.getContentResolver();
    }
    
    public final SafeCursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = null;
        SafeCursor sCursor = null;
        try {
            // The log runs inside the try, so a null uri is caught and yields null like any other
            // failure.
            Log.v(IO_TAG, "query uri = " + uri.toString());
            cursor = mContentResolver.query(uri, projection, selection, selectionArgs, sortOrder);
            if (cursor != null) {
                sCursor = new SafeCursor(cursor);
            } else {
                Log.w(TAG, "cursor null in uri: ", uri.toString());
            }
        } catch (Throwable t) {
            Log.w(TAG, "cursor null in uri: ", uri, t.getMessage());
        }
        return sCursor;
    }
    
    public final String getType(Uri url)
    {
        String result = null;
        try {
            result = mContentResolver.getType(url);
        } catch (Throwable t) {
            Log.w(TAG, "getType url:" + url + " t: " + t.getMessage());
        }
        return result;
    }
    
    public final Uri insert(Uri url, ContentValues values)
    {
        Uri result = null;
        
        // This log sits outside the try, so a null url throws NullPointerException to the caller;
        // delete and update log the same way.
        Log.d(IO_TAG, " insert uri = " + url.toString());
        
        try {
            result = mContentResolver.insert(url, values);
        } catch (Throwable t) {
            Log.w(TAG, "insert url:" + url + " t: " + t.getMessage());
        }
        return result;
    }
    
    public final int bulkInsert(Uri url, ContentValues[] values)
    {
        // Zero is returned both when nothing was inserted and when the call failed.
        int result = 0;
        try {
            Log.v(IO_TAG, "bulkInsert uri =" + url.toString());
            result = mContentResolver.bulkInsert(url, values);
        } catch (Throwable t) {
            Log.w(TAG, "bulkInsert url:" + url + " t: " + t.getMessage());
        }
        return result;
    }

    public final  int delete(Uri url, String where, String[] selectionArgs)
    {
        int result = 0;
        Log.d(IO_TAG, "delete url = " + url.toString());
        try {
            result = mContentResolver.delete(url, where, selectionArgs);
        } catch (Throwable t) {
            Log.w(TAG, "delete url:" + url + " t: " + t.getMessage());
        }
        return result;
    }
    
    public final int update(Uri uri, ContentValues values, String where, String[] selectionArgs)
    {
        int result = 0;
        Log.d(IO_TAG, "update uri = " + uri.toString());
        try {
            result = mContentResolver.update(uri, values, where, selectionArgs);
        } catch (Throwable t) {
            Log.w(TAG, "update url:" + uri + " t: " + t.getMessage());
        }
        return result;
    }
    
    /**
     * Returns null when the provider cannot open the file, since FileNotFoundException is caught
     * along with everything else.
     */
    public final AssetFileDescriptor openAssetFileDescriptor(Uri uri, String mode)
    {
        AssetFileDescriptor result = null;
        try {
            result = mContentResolver.openAssetFileDescriptor(uri, mode);
        } catch (Throwable t) {
            Log.w(TAG, "openAssetFileDescriptor:" + uri + " t: " + t.getMessage());
        }
        return result;
    }
    
    public ContentProviderResult[] applyBatch(String authority, ArrayList<ContentProviderOperation> operations)
    {
        // Only RemoteException and OperationApplicationException are caught and turned into null;
        // a runtime exception from the provider reaches the caller.
        try {
            return mContentResolver.applyBatch(authority, operations);
        } catch (RemoteException e) {
            Log.w(TAG, "applyBatch url:" + authority + " t: " + e.getMessage());
        } catch (OperationApplicationException e) {
            Log.w(TAG, "applyBatch url:" + authority + " t: " + e.getMessage());
        }
        return null;
    }
    
    /**
     * Calls made on this resolver skip the catching and logging above.
     */
    public ContentResolver getRawContentResolver() {
        return mContentResolver;
    }
}
