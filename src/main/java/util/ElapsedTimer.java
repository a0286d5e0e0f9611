/*
 * Parcelable timestamp that pairs a wall-clock reading in microseconds with a System.nanoTime
 * reading. Elapsed values come only from the nanoTime part and are returned in microseconds.
 */
package util;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.concurrent.TimeUnit;

public class ElapsedTimer implements Parcelable {

    public static final Creator<ElapsedTimer> CREATOR = new Creator<ElapsedTimer>() {
        @Override
        public ElapsedTimer createFromParcel(Parcel in) {
            return new ElapsedTimer(in);
        }

        @Override
        public ElapsedTimer[] newArray(int size) {
            return new ElapsedTimer[size];
        }
    };

    public long wallMicros;

    public long nanos;

    public ElapsedTimer(Parcel in) {
        // Reads must stay in the same order as writeToParcel: wallMicros, then nanos.
        wallMicros = in.readLong();
        nanos = in.readLong();
    }

    public ElapsedTimer() {
        // Millisecond precision scaled to micros, so 1500 ms is stored as 1500000.
        wallMicros = TimeUnit.MILLISECONDS.toMicros(System.currentTimeMillis());
        nanos = System.nanoTime();
    }

    /**
     * Truncates toward zero, so 2999 ns elapsed gives 2 micros.
     */
    public long elapsedMicros() {
        return TimeUnit.NANOSECONDS.toMicros(System.nanoTime() - nanos);
    }

    public long elapsedSince(ElapsedTimer other) {
        // Positive when other was created or reset later than this one; a nanos gap of 2500000
        // gives 2500.
        return TimeUnit.NANOSECONDS.toMicros(other.nanos - nanos);
    }

    public void reset() {
        wallMicros = TimeUnit.MILLISECONDS.toMicros(System.currentTimeMillis());
        nanos = System.nanoTime();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.wallMicros);
        dest.writeLong(this.nanos);
    }
}
