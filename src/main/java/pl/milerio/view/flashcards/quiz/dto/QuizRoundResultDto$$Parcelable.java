/*
 * Lets a QuizRoundResultDto travel in an Android Parcel, using Parceler's IdentityCollection so
 * that each instance is written only once. writeToParcel and CREATOR each start a fresh identity
 * map for every top-level object, then delegate to the static write and read methods. Those two
 * methods must agree on field order: an identity index, then the failed count, then the total
 * count. An instance already seen in the same pass is written as its index alone and read back as
 * the same object.
 */
package pl.milerio.view.flashcards.quiz.dto;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelerRuntimeException;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;

public class QuizRoundResultDto$$Parcelable implements Parcelable, ParcelWrapper<QuizRoundResultDto> {
    private QuizRoundResultDto quizRoundResultDto;

    public QuizRoundResultDto$$Parcelable(QuizRoundResultDto wrapped) {
        quizRoundResultDto = wrapped;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(quizRoundResultDto, parcel, flags, new IdentityCollection());
    }

    /**
     * getKey gives -1 for an instance not yet written in this pass. A new instance gets an index
     * followed by its two counts; a repeat gets only the index, so a shared instance is stored
     * once.
     */
    public static void write(QuizRoundResultDto dto, Parcel parcel, int i, IdentityCollection identityMap) {
        int index = identityMap.getKey(dto);
        if (index != -1) {
            parcel.writeInt(index);
        } else {
            index = identityMap.put(dto);
            parcel.writeInt(index);
            //noinspection ConstantConditions
            parcel.writeInt(dto.getFailedFlashcards());
            //noinspection ConstantConditions
            parcel.writeInt(dto.getTotalFlashcards());
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public QuizRoundResultDto getParcel() {
        return quizRoundResultDto;
    }

    /**
     * Reverses write. A known id returns the object already rebuilt, and an unknown one is built
     * field by field in the order write used.
     */
    public static QuizRoundResultDto read(Parcel parcel, IdentityCollection identityMap) {
        int id = parcel.readInt();
        if (identityMap.containsKey(id)) {
            // A reserved id belongs to an object still being built, so meeting it again means a
            // reference cycle this reader cannot resolve.
            if (identityMap.isReserved(id)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            } else {
                return (QuizRoundResultDto) identityMap.get(id);
            }
        } else {
            // Reserving a slot before reading fields marks the instance as under construction,
            // which is what the isReserved check above detects.
            int reservedId = identityMap.reserve();
            QuizRoundResultDto dto = new QuizRoundResultDto();
            identityMap.put(reservedId, dto);
            dto.setFailedFlashcards(parcel.readInt());
            dto.setTotalFlashcards(parcel.readInt());
            // Registering under the stream's id makes later references to the same index resolve
            // to this instance.
            identityMap.put(id, dto);
            return dto;
        }
    }

    public static final Creator<QuizRoundResultDto$$Parcelable> CREATOR = new Creator<QuizRoundResultDto$$Parcelable>() {
        @SuppressWarnings({"unchecked"})
        @Override
        public QuizRoundResultDto$$Parcelable createFromParcel(Parcel parcel) {
            return new QuizRoundResultDto$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public QuizRoundResultDto$$Parcelable[] newArray(int size) {
            return new QuizRoundResultDto$$Parcelable[size];
        }
    };
}
