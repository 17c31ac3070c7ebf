/*
 * Groups three enums that describe an encounter: who initiated it, where it happened, and what
 * type it was. Each constant carries an integer id that is used when storing it. fromValue
 * converts an id back to its constant, and toString(Context) resolves a localized label from a
 * string-array resource indexed by that id. In every enum here the ids equal declaration order, so
 * they also equal the ordinals that Encounter's parcel code relies on.
 */
package centertable.advancedscalendar.data.model;

import android.content.Context;
import android.util.Log;

import centertable.advancedscalendar.R;

public class SexLookups {

    /**
     * Ids run from 0 to 3; SPONTANEOUS is the initiator a new Encounter starts with.
     */
    public enum SexInitiator {
        SPONTANEOUS(0), ME(1), MY_PARTNER(2), BOTH(3);

        private final int id;
        SexInitiator(int id) {
            this.id = id;
        }

        public int getValue() {return id;}

        /**
         * Returns null for an unknown id, and Encounter.loadEntity stores that null as is.
         */
        public static SexInitiator fromValue(int value) {
            for (SexInitiator type : SexInitiator.values()) {
                if (type.getValue() == value) {
                    return type;
                }
            }
            return null;
        }

        public String toString(Context ctx) {
            String initiator = "";
            try {
                // The index equals the id, so sex_initiators must list its labels in id order;
                // BOTH reads element 3.
                initiator = ctx.getResources().getStringArray(R.array.sex_initiators)[this.getValue()];
            } catch (ArrayIndexOutOfBoundsException e) {
                initiator = "";
                Log.e("SEX_INITIATOR", "Cannot found the string of given sex initiator" +
                        "with the number: " + String.valueOf(this.getValue()));
            } catch (Exception e) {
                Log.e("SEX_INITIATOR", "Cannot found the string of given sex initiator, " +
                        "exception: " + e.toString());
            }
            return initiator;
        }
    }

    /**
     * Ids run from 0 to 22 with no gaps, in declaration order. A new place should take the next
     * id, with a matching label added at the end of sex_places.
     */
    public enum SexPlace {
        BEDROOM(0), KITCHEN(1), SHOWER(2), RESTROOM(3), LIVING_ROOM(4), GARAGE(5),
        BACKYARD(6), ROOF(7), JACUZZI(8), POOL(9), BEACH(10), HOME(11), HOTEL(12),
        BAR(13), CINEMA(14), THEATRE(15), SCHOOL(16), MUSEUM(17), CAR(18), PLANE(19),
        TRAIN(20), SHIP(21), PUBLIC(22);

        private final int id;
        SexPlace(int id) {
            this.id = id;
        }

        public int getValue() {return id;}

        /**
         * Any id outside 0 to 22 falls through the scan and returns null.
         */
        public static SexPlace fromValue(int value) {
            for (SexPlace type : SexPlace.values()) {
                if (type.getValue() == value) {
                    return type;
                }
            }
            return null;
        }

        public String toString(Context ctx) {
            String place = "";
            try {
                // CAR (18) reads element 18 of sex_places.
                place = ctx.getResources().getStringArray(R.array.sex_places)[this.getValue()];
            } catch (ArrayIndexOutOfBoundsException e) {
                place = "";
                Log.e("PLACE", "Cannot found the string of given sex place" +
                        "with the number: " + String.valueOf(this.getValue()));
            } catch (Exception e) {
                Log.e("PLACE", "Cannot found the string of given sex place, " +
                        "exception: " + e.toString());
            }
            return place;
        }
    }

    /**
     * Ids run from 0 to 9 in declaration order.
     */
    public enum SexType {
        CASUAL(0), ORAL(1), HANDJOB(2), MASTURBATION(3), FINGER(4), TOY(5),
        ANAL(6), GROUP(7), ACTIVE(8), PASSIVE(9);

        private final int id;
        SexType(int id) {
            this.id = id;
        }

        public int getValue() {return id;}

        /**
         * Returns null for any id outside 0 to 9.
         */
        public static SexType fromValue(int value) {
            for (SexType type : SexType.values()) {
                if (type.getValue() == value) {
                    return type;
                }
            }
            return null;
        }

        public String toString(Context ctx) {
            String sexType = "";
            try {
                // ANAL (6) reads element 6 of sex_types.
                sexType = ctx.getResources().getStringArray(R.array.sex_types)[this.getValue()];
            } catch (ArrayIndexOutOfBoundsException e) {
                sexType = "";
                Log.e("SEX_TYPE", "Cannot found the string of given sex type" +
                        "with the number: " + String.valueOf(this.getValue()));
            } catch (Exception e) {
                Log.e("SEX_TYPE", "Cannot found the string of given sex type, " +
                        "exception: " + e.toString());
            }
            return sexType;
        }
    }
}
