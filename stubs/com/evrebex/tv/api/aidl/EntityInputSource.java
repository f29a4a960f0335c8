// Stand-in for the TV service SDK entity EntityInputSource (Parcelable, sent in broadcasts).
package com.evrebex.tv.api.aidl;

import android.os.Parcel;
import android.os.Parcelable;

public class EntityInputSource implements Parcelable {
    public int id;
    public String name;
    public String alias;
    public EnumInputSourceCategory category;
    public EnumInputStatus status;

    public EntityInputSource() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(id);
        out.writeString(name);
        out.writeString(alias);
        out.writeString(category == null ? null : category.name());
        out.writeString(status == null ? null : status.name());
    }

    public static final Creator<EntityInputSource> CREATOR = new Creator<EntityInputSource>() {
        @Override
        public EntityInputSource createFromParcel(Parcel in) {
            EntityInputSource s = new EntityInputSource();
            s.id = in.readInt();
            s.name = in.readString();
            s.alias = in.readString();
            String c = in.readString();
            String st = in.readString();
            s.category = c == null ? null : EnumInputSourceCategory.valueOf(c);
            s.status = st == null ? null : EnumInputStatus.valueOf(st);
            return s;
        }

        @Override
        public EntityInputSource[] newArray(int size) {
            return new EntityInputSource[size];
        }
    };
}
