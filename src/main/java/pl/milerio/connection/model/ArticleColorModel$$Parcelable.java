/*
 * Carries ArticleColorModel objects across a Parcel by identity only. write sends one int key per
 * instance, and read maps each key back to a single shared instance, so an object written twice
 * comes back as one object. No model fields are written or read: read returns an instance made
 * with the no-argument constructor. CREATOR and writeToParcel each start with a fresh
 * IdentityCollection for every Parcel.
 */
package pl.milerio.connection.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelerRuntimeException;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;

public class ArticleColorModel$$Parcelable implements Parcelable, ParcelWrapper<ArticleColorModel> {
    private ArticleColorModel articleColorModel$$0;

    public static final Parcelable.Creator<ArticleColorModel$$Parcelable> CREATOR = new Parcelable.Creator<ArticleColorModel$$Parcelable>() {
        public ArticleColorModel$$Parcelable createFromParcel(Parcel parcel) {
            return new ArticleColorModel$$Parcelable(ArticleColorModel$$Parcelable.read(parcel, new IdentityCollection()));
        }

        public ArticleColorModel$$Parcelable[] newArray(int size) {
            return new ArticleColorModel$$Parcelable[size];
        }
    };

    public ArticleColorModel$$Parcelable(ArticleColorModel articleColorModel$$2) {
        this.articleColorModel$$0 = articleColorModel$$2;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        write(this.articleColorModel$$0, parcel, flags, new IdentityCollection());
    }

    /**
     * If the instance already has a key (getKey is not -1), only that key is written. Otherwise
     * put registers the instance and its new key is written, so a repeated write of the same
     * object emits the same int.
     */
    public static void write(ArticleColorModel articleColorModel$$1, Parcel parcel, int flags, IdentityCollection identitySet) {
        int identity = identitySet.getKey(articleColorModel$$1);
        if (identity != -1) {
            parcel.writeInt(identity);
            return;
        }
        parcel.writeInt(identitySet.put(articleColorModel$$1));
    }

    public static ArticleColorModel read(Parcel parcel, IdentityCollection identitySet) {
        int identity = parcel.readInt();
        // A key that is present but still reserved means that instance is still being built
        // further up this same read, so deserialization stops with an exception.
        if (identitySet.containsKey(identity)) {
            if (!identitySet.isReserved(identity)) {
                return (ArticleColorModel) identitySet.get(identity);
            }
            throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
        }
        // The new instance is stored under a freshly reserved slot and also under the key read
        // from the parcel, so later occurrences of that key return this same object.
        int identity2 = identitySet.reserve();
        ArticleColorModel articleColorModel$$0 = new ArticleColorModel();
        identitySet.put(identity2, articleColorModel$$0);
        identitySet.put(identity, articleColorModel$$0);
        return articleColorModel$$0;
    }

    public ArticleColorModel getParcel() {
        return this.articleColorModel$$0;
    }

    public int describeContents() {
        return 0;
    }
}
