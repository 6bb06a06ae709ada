/*
 * Writes a LanguageItemDto to a Parcel and reads it back through Parceler's IdentityCollection. An
 * instance already written in the same pass is stored only as its identity key and comes back as
 * that same object. Fields go in a fixed order: identity, marked as an int, display name, grade
 * name, then the LanguageModel through its own wrapper, which shares the identity context. read
 * must consume them in exactly that order.
 */
package pl.milerio.view.language.list;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelerRuntimeException;

import pl.milerio.connection.model.LanguageModel$$Parcelable;
import pl.milerio.view.language.grid.LanguagesGridAdapter;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;

public class LanguagesListAdapter$LanguageItemDto$$Parcelable implements Parcelable, ParcelWrapper<LanguagesListAdapter.LanguageItemDto> {
  private LanguagesListAdapter.LanguageItemDto languageItemDto;

  public LanguagesListAdapter$LanguageItemDto$$Parcelable(LanguagesListAdapter.LanguageItemDto languageItemDto) {
    this.languageItemDto = languageItemDto;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    LanguagesListAdapter$LanguageItemDto$$Parcelable.write(languageItemDto, parcel, flags, new IdentityCollection());
  }

  public static void write(LanguagesListAdapter.LanguageItemDto languageItemDto, Parcel parcel, int flags, IdentityCollection identityContext) {
    // getKey gives -1 for an instance not yet written in this pass. Otherwise only the key is
    // written, and read resolves it from its context.
    int identity = identityContext.getKey(languageItemDto);
    if (identity != -1) {
      parcel.writeInt(identity);
      return;
    }
    // The new key is written first so the reader can register the instance under it before reading
    // its fields.
    parcel.writeInt(identityContext.put(languageItemDto));
    parcel.writeInt(languageItemDto.isMarked() ? 1 : 0);
    parcel.writeString(languageItemDto.getDisplayName());
    String gradeName;
    LanguagesGridAdapter.LanguageGrade grade = languageItemDto.getGrade();
    // The grade travels as its enum constant name; a null grade writes a null string, which read
    // turns back into null.
    gradeName = grade == null ? null : grade.name();
    parcel.writeString(gradeName);
    LanguageModel$$Parcelable.write(languageItemDto.getLanguage(), parcel, flags, identityContext);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @SuppressWarnings("unchecked")
  public static LanguagesListAdapter.LanguageItemDto read(Parcel parcel, IdentityCollection identityContext) {
    LanguagesListAdapter.LanguageItemDto result;
    int identity = parcel.readInt();
    // An identity seen earlier in this parcel means the same object was already rebuilt, so it is
    // reused instead of read again.
    if (identityContext.containsKey(identity)) {
      // A reserved identity points to an instance that is still being built, which cannot be
      // resolved, so reading stops with an exception.
      if (identityContext.isReserved(identity)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      result = (LanguagesListAdapter.LanguageItemDto) identityContext.get(identity);
    } else {
      LanguagesListAdapter.LanguageItemDto languageItemDto;
      // The empty instance is registered before its fields are read, so nested reads such as the
      // LanguageModel can refer back to it.
      int mappedIdentity = identityContext.reserve();
      languageItemDto = new LanguagesListAdapter.LanguageItemDto();
      identityContext.put(mappedIdentity, languageItemDto);
      languageItemDto.setMarked(parcel.readInt() == 1);
      languageItemDto.setDisplayName(parcel.readString());
      String gradeName;
      LanguagesGridAdapter.LanguageGrade grade = null;
      gradeName = parcel.readString();
      if (gradeName != null) {
        // Enum.valueOf throws IllegalArgumentException if the stored name matches no LanguageGrade
        // constant.
        grade = Enum.valueOf(LanguagesGridAdapter.LanguageGrade.class, gradeName);
      }
      languageItemDto.setGrade(grade);
      languageItemDto.setLanguage(LanguageModel$$Parcelable.read(parcel, identityContext));
      // Registering under the key read from the parcel lets later back-references, written as just
      // that key, resolve to this instance.
      identityContext.put(identity, languageItemDto);
      result = languageItemDto;
    }
    return result;
  }

  @Override
  public LanguagesListAdapter.LanguageItemDto getParcel() {
    return languageItemDto;
  }

  public static final Parcelable.Creator<LanguagesListAdapter$LanguageItemDto$$Parcelable> CREATOR = new Parcelable.Creator<LanguagesListAdapter$LanguageItemDto$$Parcelable>() {
    @Override
    public LanguagesListAdapter$LanguageItemDto$$Parcelable createFromParcel(Parcel parcel) {
      // Each top-level parcel gets a fresh identity context, so keys never carry over between
      // parcels.
      return new LanguagesListAdapter$LanguageItemDto$$Parcelable(read(parcel, new IdentityCollection()));
    }

    @Override
    public LanguagesListAdapter$LanguageItemDto$$Parcelable[] newArray(int size) {
      return new LanguagesListAdapter$LanguageItemDto$$Parcelable[size];
    }
  };
}
