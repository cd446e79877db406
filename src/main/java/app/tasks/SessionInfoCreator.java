/*
 * Rebuilds a ParcelRecord from a Parcel in which every field starts with an int header whose low
 * 16 bits give the field id. Ids 2 and 4 are strings, 3 is a nested ParcelItem and 5 is a long.
 * Unknown ids are skipped, and absent fields stay null or zero.
 */
package app.tasks;

import android.os.Parcel;
import android.os.Parcelable;
import app.client.platform.sdk.common.ParcelReader;

public final class SessionInfoCreator implements Parcelable.Creator {

    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        int validateObjectHeader = ParcelReader.validateObjectHeader(parcel);
        ParcelItem parcelItem = null;
        long longValue = 0;
        String secondString = null;
        String firstString = null;
        // validateObjectHeader yields the object's end position, so the loop stops there rather
        // than at the end of the whole parcel.
        while (parcel.dataPosition() < validateObjectHeader) {
            int readHeader = parcel.readInt();
            // Masking keeps only the low 16 bits; a header of 0x00080003, for example, gives field
            // id 3.
            int fieldId = (65535 & readHeader);
            if (fieldId == 2) {
                firstString = ParcelReader.createString(parcel, readHeader);
            } else if (fieldId == 3) {
                parcelItem = ParcelReader.createParcelable(parcel, readHeader, ParcelItem.CREATOR);
            } else if (fieldId == 4) {
                secondString = ParcelReader.createString(parcel, readHeader);
            } else if (fieldId != 5) {
                ParcelReader.skipUnknownField(parcel, readHeader);
            } else {
                longValue = ParcelReader.readLong(parcel, readHeader);
            }
        }
        ParcelReader.ensureAtEnd(parcel, validateObjectHeader);
        return new ParcelRecord(firstString, parcelItem, secondString, longValue);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int size) {
        return new ParcelRecord[size];
    }
}
