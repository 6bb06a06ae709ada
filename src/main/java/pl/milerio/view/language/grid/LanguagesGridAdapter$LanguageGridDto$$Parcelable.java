/*
 * Flattens a LanguageGridDto into a Parcel and rebuilds it, using an IdentityCollection so that an
 * instance met again in the same pass is written as just its key. The static write and read
 * methods must handle the fields in the same order: marked flag, display name, grade name, then
 * the nested language. The language goes through its own parcel helper with the same identity map.
 */
package pl.milerio.view.language.grid;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelerRuntimeException;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;

import pl.milerio.connection.model.LanguageModel$$Parcelable;

public class LanguagesGridAdapter$LanguageGridDto$$Parcelable implements Parcelable, ParcelWrapper<LanguagesGridAdapter.LanguageGridDto> {
  private LanguagesGridAdapter.LanguageGridDto dto;

  public LanguagesGridAdapter$LanguageGridDto$$Parcelable(LanguagesGridAdapter.LanguageGridDto dto) {
    this.dto = dto;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    write(dto, parcel, flags, new IdentityCollection());
  }

  public static void write(LanguagesGridAdapter.LanguageGridDto dto, Parcel parcel, int flags,
                           IdentityCollection identityMap) {
    // A dto already recorded in this pass gets only its key written, and read hands back the
    // stored instance for that key.
    int identity = identityMap.getKey(dto);
    if (identity != -1) {
      parcel.writeInt(identity);
    } else {
      parcel.writeInt(identityMap.put(dto));
          // Stored as 1 or 0, because read treats only 1 as true.
          parcel.writeInt(dto.isMarked() ? 1 : 0);
          parcel.writeString(dto.getDisplayName());
          LanguagesGridAdapter.LanguageGrade grade = dto.getGrade();
              // The grade travels as its enum name, or null for no grade; read turns it back with
              // Enum.valueOf, which throws on a name that is not a LanguageGrade constant.
              parcel.writeString(grade == null ? null : grade.name());
          LanguageModel$$Parcelable.write(dto.getLanguage(), parcel, flags, identityMap);
    }
  }

  @Override
  public LanguagesGridAdapter.LanguageGridDto getParcel() {
    return dto;
  }

  public static final Parcelable.Creator<LanguagesGridAdapter$LanguageGridDto$$Parcelable> CREATOR = new Parcelable.Creator<LanguagesGridAdapter$LanguageGridDto$$Parcelable>() {
    @Override
    public LanguagesGridAdapter$LanguageGridDto$$Parcelable createFromParcel(Parcel parcel) {
      return new LanguagesGridAdapter$LanguageGridDto$$Parcelable(read(parcel, new IdentityCollection()));
    }

    @Override
    public LanguagesGridAdapter$LanguageGridDto$$Parcelable[] newArray(int size) {
      return new LanguagesGridAdapter$LanguageGridDto$$Parcelable[size];
    }
  };

  public static LanguagesGridAdapter.LanguageGridDto read(Parcel parcel,
          IdentityCollection identityMap) {
    int identity = parcel.readInt();
    if (identityMap.containsKey(identity)) {
      // A reserved key means this dto is still being built further up the same read, so meeting it
      // again is a reference cycle that cannot be resolved.
      if (identityMap.isReserved(identity)) {
            throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
          }
      return (LanguagesGridAdapter.LanguageGridDto) identityMap.get(identity);
    }
    // The empty dto is registered under a reserved slot before its fields are read, so nested
    // reads that point back to it resolve to this same instance. Afterwards it is stored under the
    // key taken from the parcel.
    int id = identityMap.reserve();
    LanguagesGridAdapter.LanguageGridDto dto = new LanguagesGridAdapter.LanguageGridDto();
    identityMap.put(id, dto);
    dto.setMarked(parcel.readInt() == 1);
    dto.setDisplayName(parcel.readString());
    String gradeName = parcel.readString();
    dto.setGrade(gradeName == null ? null : Enum.valueOf(LanguagesGridAdapter.LanguageGrade.class, gradeName));
    dto.setLanguage(LanguageModel$$Parcelable.read(parcel, identityMap));
    identityMap.put(identity, dto);
    return dto;
  }
}
