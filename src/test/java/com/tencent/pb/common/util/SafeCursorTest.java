/*
 * Feeds SafeCursor a MatrixCursor of ten rows holding 0 to 9, one of which can be made to throw on
 * move. It checks that reads work as usual, that an unreadable row is stepped past, and that a
 * null cursor gives -1, 0 or false instead of throwing.
 */
package com.tencent.pb.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.MatrixCursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SafeCursorTest {

    /** Ten rows, numbered 0 to 9, of which the row at badRow can't be read. */
    private static MatrixCursor rows(final int badRow) {
        MatrixCursor cursor = new MatrixCursor(new String[] {"n"}) {
            @Override
            public boolean onMove(int oldPosition, int newPosition) {
                // onMove runs on every move, so throwing here makes only the row at badRow
                // unreadable; -1 matches no row.
                if (newPosition == badRow) {
                    throw new IllegalStateException("unreadable row " + badRow);
                }
                return true;
            }
        };
        for (int i = 0; i < 10; i++) {
            cursor.addRow(new Object[] {i});
        }
        return cursor;
    }

    @Test
    public void rowsAreReadAsUsual() {
        SafeCursor cursor = new SafeCursor(rows(-1));
        int column = cursor.getColumnIndex("n");
        assertEquals(0, column);
        int sum = 0;
        while (cursor.moveToNext()) {
            sum += cursor.getInt(column);
        }
        // 0 + 1 + ... + 9 = 45, so every row was visited exactly once.
        assertEquals(45, sum);
        assertEquals(10, cursor.getCount());
        assertTrue(cursor.moveToFirst());
        assertEquals(0, cursor.getInt(column));
        assertEquals(-1, cursor.getColumnIndex("none"));
        cursor.close();
        assertTrue(cursor.isClosed());
    }

    @Test
    public void unreadableRowsAreSteppedPast() {
        SafeCursor cursor = new SafeCursor(rows(4));
        assertTrue(cursor.moveToPosition(3));
        // From row 3, the next row, 4, throws, so the cursor is expected to land on position 5
        // with value 5; moveToPosition(4) likewise ends on 5.
        assertTrue(cursor.moveToNext());
        assertEquals(5, cursor.getInt(0));
        assertTrue(cursor.moveToPosition(4));
        assertEquals(5, cursor.getPosition());

        cursor = new SafeCursor(rows(0));
        assertTrue(cursor.moveToFirst());
        assertEquals(1, cursor.getInt(0));

        cursor = new SafeCursor(rows(9));
        assertTrue(cursor.moveToPosition(8));
        // Row 9 is the last row, so there is no row to step on to, and both moves report false.
        assertFalse(cursor.moveToNext());
        assertFalse(cursor.moveToPosition(9));
    }

    @Test
    public void failingCursorGivesMinusOneZeroOrFalse() {
        SafeCursor cursor = new SafeCursor(null);
        assertEquals(-1, cursor.getColumnIndex("n"));
        assertEquals(0, cursor.getCount());
        assertFalse(cursor.moveToFirst());
        assertFalse(cursor.moveToNext());
        assertFalse(cursor.moveToPosition(1));
        cursor.close();
    }
}
