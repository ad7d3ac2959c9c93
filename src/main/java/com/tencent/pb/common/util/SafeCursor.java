/*
 * Wraps a Cursor so that counting, column lookup, moves and close log their failures instead of
 * throwing. When a move hits an IllegalStateException, it retries further on to skip the failing
 * row. moveToNext and moveToFirst fall back through the overridden moveToPosition, which itself
 * keeps retrying.
 */
package com.tencent.pb.common.util;

import android.database.Cursor;
import android.database.CursorWrapper;

public class SafeCursor extends CursorWrapper {

    public SafeCursor(Cursor cursor) {
        super(cursor);
    }
    
    @Override
    public int getColumnIndex(String columnName) {
        // A failure returns -1, the same as the not-found result, so it looks like a missing
        // column; only Exception is caught, so Errors still propagate.
        int result = -1;
        try {
            result = super.getColumnIndex(columnName);
        } catch (Exception t) {
            Log.w("gray", "SafeCursor getColumnIndex ", t);
        }
        return result;
    }

    @Override
    public int getCount() {
        int result = 0;
        try {
            result = super.getCount();
        } catch (Throwable t) {
            Log.w("gray", "SafeCursor getCount ", t);
        }
        return result;
    }

    @Override
    public boolean moveToNext() {
        boolean result = false;
        try {
            result = super.moveToNext();
        } catch (IllegalStateException t) {
            Log.w("gray", "SafeCursor moveToNext ", t);  
            // skip past the unreadable row
            int position = super.getPosition();
            int count = super.getCount();
            if (position > 0 && (position + 2) < count) {
                result = moveToPosition(position + 2);
            }
        } catch (Throwable t) {
            Log.w("gray", "SafeCursor moveToNext ", t);  
        }
        return result;
    }

    @Override
    public boolean moveToPosition(int position) {
        boolean result = false;
        try {
            result = super.moveToPosition(position);
        } catch (IllegalStateException t) {
            Log.w("gray", "SafeCursor moveToPosition ", t);  
            // try the following row instead
            int firstPosition = position + 1;
            int count = super.getCount();
            if (firstPosition > 0 && firstPosition < count) {
                result = moveToPosition(firstPosition);
            }
        } catch (Throwable t) {
            Log.w("gray", "SafeCursor moveToPosition ", t);
        }
        return result;
    }

    @Override
    public boolean moveToFirst() {
        boolean result = false;
        try {
            result = super.moveToFirst();
        } catch (IllegalStateException t) {
            Log.w("gray", "SafeCursor moveToFirst ", t);
            // The fallback has its own try because an exception thrown inside this catch block
            // would not reach the Throwable clause below.
            try {
                int position = 1;
                int count = super.getCount();
                if (position < count) {
                    result = moveToPosition(position);
                }
            } catch (Throwable t1) {
                Log.w("gyz", "moveToFirst: ", t1);
            }
        } catch (Throwable t) {
            Log.w("gray", "SafeCursor moveToFirst ", t);
        }
        return result;
    }

    @Override
    public void close() {
        try {
            super.close();
        } catch (Throwable t) {
            Log.w("gray", "SafeCursor close ", t);
        }
    }
    
}
