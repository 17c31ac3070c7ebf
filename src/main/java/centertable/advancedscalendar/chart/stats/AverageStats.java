/*
 * Computes per-field averages over a list of encounters and carries the counts, sums and averages
 * between Android components as a Parcelable. computeAverages fills the fields and the getters
 * read them. The Parcel constructor and writeToParcel copy every field in one fixed order.
 */
package centertable.advancedscalendar.chart.stats;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import centertable.advancedscalendar.data.entities.Encounter;

public class AverageStats implements Parcelable {

        /**
         * The counts hold how many entries had a nonzero value for each field, while entryCount is
         * the list size and includes entries where every field is zero.
         */
        private int entryCount = 0, durationCount = 0, totalOrgCount = 0, ratingCount = 0;
        private int durationSum = 0, totalOrgSum = 0;
        private double ratingAverage = 0.0, totalOrgAverage = 0.0, durationAverage = 0.0;

        private int extraCountA = 0, extraCountB = 0, extraCountC = 0 ;
        public int getEntryCount() {
            return entryCount;
        }

        /**
         * entries must be non-null, since its size is read before the loop.
         */
        public void computeAverages(List<Encounter> entries) {
            entryCount = entries.size();

            int ratingSum = 0;

            for (Encounter entry :
                    entries) {
                // A zero value counts as not recorded: it adds to neither the sum nor the count,
                // so ratings 4, 0 and 2 give a rating average of 6 / 2 = 3.0.
                if (entry.getRating()!= 0) {
                    ratingSum += entry.getRating();
                    ratingCount++;
                }
                if (entry.getTotalOrg()!= 0) {
                    totalOrgSum += entry.getTotalOrg();
                    totalOrgCount++;
                }
                if (entry.getDuration()!= 0) {
                    durationSum += entry.getDuration();
                    durationCount++;
                }
            }

            // Each average is divided only when its count is nonzero, so a field with no recorded
            // values keeps 0.0 instead of NaN. The double casts avoid integer truncation, so 7 / 2
            // gives 3.5 rather than 3.
            if (ratingCount !=0)
                ratingAverage = (double) ratingSum / (double) ratingCount;
            if (totalOrgCount !=0)
                totalOrgAverage = (double) totalOrgSum / (double) totalOrgCount;
            if (durationCount !=0)
                durationAverage = (double) durationSum / (double) durationCount;

        }

        public AverageStats () {

        }

    /**
     * Reads fields in exactly the order writeToParcel writes them; reordering one side without the
     * other shifts every later value.
     */
    protected AverageStats(Parcel in) {
        entryCount = in.readInt();
        durationCount = in.readInt();
        totalOrgCount = in.readInt();
        ratingCount = in.readInt();
        durationSum = in.readInt();
        totalOrgSum = in.readInt();
        ratingAverage = in.readDouble();
        totalOrgAverage = in.readDouble();
        durationAverage = in.readDouble();
        extraCountA = in.readInt();
        extraCountB = in.readInt();
        extraCountC = in.readInt();
    }

    public static final Creator<AverageStats> CREATOR = new Creator<AverageStats>() {
        @Override
        public AverageStats createFromParcel(Parcel in) {
            return new AverageStats(in);
        }

        @Override
        public AverageStats[] newArray(int size) {
            return new AverageStats[size];
        }
    };

    public double getRatingAverage() {
        return ratingAverage;
    }

    public double getTotalOrgAverage() {
        return totalOrgAverage;
    }

    public double getDurationAverage() {
        return durationAverage;
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeInt(entryCount);
            parcel.writeInt(durationCount);
            parcel.writeInt(totalOrgCount);
            parcel.writeInt(ratingCount);
            parcel.writeInt(durationSum);
            parcel.writeInt(totalOrgSum);
            parcel.writeDouble(ratingAverage);
            parcel.writeDouble(totalOrgAverage);
            parcel.writeDouble(durationAverage);
            parcel.writeInt(extraCountA);
            parcel.writeInt(extraCountB);
            parcel.writeInt(extraCountC);
        }
}
