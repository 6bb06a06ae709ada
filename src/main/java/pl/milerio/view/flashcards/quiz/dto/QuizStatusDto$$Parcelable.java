/*
 * Moves a QuizStatusDto through an Android Parcel by writing and reading its fields in a fixed
 * order. Parceler's IdentityCollection tracks instances, so one already written in the same pass
 * is stored as its index alone. writeToParcel and CREATOR each start a fresh identity map and
 * delegate to the static write and read methods. Booleans travel as the ints 1 or 0, the nullable
 * course id as a marker int plus its value, and the learning mode as its enum name or null. Any
 * change to the order on one side must be mirrored on the other.
 */
package pl.milerio.view.flashcards.quiz.dto;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelerRuntimeException;

import pl.milerio.view.flashcards.quiz.QuizConfig;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;

public class QuizStatusDto$$Parcelable implements Parcelable, ParcelWrapper<QuizStatusDto> {
    private QuizStatusDto quizStatusDto;

    public QuizStatusDto$$Parcelable(QuizStatusDto wrapped) {
        quizStatusDto = wrapped;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(quizStatusDto, parcel, flags, new IdentityCollection());
    }

    /**
     * Only randomOrder, premiumFeaturesOneTimeUnlocked, round, courseToBuyId,
     * totalFlashcardsCount, soundEnabled, learningMode and nightMode are written. playbackSpeed
     * and questionToAnswer are not, so a copy built by read has them at 0 and false.
     */
    public static void write(QuizStatusDto dto, Parcel parcel, int i, IdentityCollection identityMap) {
        int index = identityMap.getKey(dto);
        if (index != -1) {
            parcel.writeInt(index);
        } else {
            index = identityMap.put(dto);
            parcel.writeInt(index);
            //noinspection ConstantConditions
            parcel.writeInt(dto.isRandomOrder() ? 1 : 0);
            //noinspection ConstantConditions
            parcel.writeInt(dto.isPremiumFeaturesOneTimeUnlocked() ? 1 : 0);
            //noinspection ConstantConditions
            parcel.writeInt(dto.getRound());
            // Null is written as a single -1, and a present id as 1 followed by the value; for
            // example, id 42 becomes the ints 1, 42.
            Integer courseToBuyId = dto.getCourseToBuyId();
            if (courseToBuyId == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                //noinspection ConstantConditions
                parcel.writeInt(dto.getCourseToBuyId());
            }
            //noinspection ConstantConditions
            parcel.writeInt(dto.getTotalFlashcardsCount());
            parcel.writeInt(dto.isSoundEnabled() ? 1 : 0);
            // The constant's name is stored, and read turns it back with Enum.valueOf, which
            // throws IllegalArgumentException for a name the enum does not have.
            QuizConfig.LearningMode learningMode = dto.getLearningMode();
            if (learningMode == null) {
                parcel.writeString(null);
            } else {
                //noinspection ConstantConditions
                parcel.writeString(dto.getLearningMode().name());
            }
            parcel.writeInt(dto.isNightMode() ? 1 : 0);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public QuizStatusDto getParcel() {
        return quizStatusDto;
    }

    public static QuizStatusDto read(Parcel parcel, IdentityCollection identityMap) {
        int id = parcel.readInt();
        if (identityMap.containsKey(id)) {
            if (identityMap.isReserved(id)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            } else {
                return (QuizStatusDto) identityMap.get(id);
            }
        } else {
            // Reserving before filling the fields marks the instance as in progress; meeting that
            // id again during this read raises the loop exception above.
            int reservedId = identityMap.reserve();
            QuizStatusDto dto = new QuizStatusDto();
            identityMap.put(reservedId, dto);
            dto.setRandomOrder(parcel.readInt() == 1);
            dto.setPremiumFeaturesOneTimeUnlocked(parcel.readInt() == 1);
            dto.setRound(parcel.readInt());
            // The marker is read first. A negative marker means null and consumes no further int;
            // otherwise the second readInt takes the id, matching the 1, value pair that write
            // emits.
            dto.setCourseToBuyId(
                    parcel.readInt() < 0
                            ? null
                            : parcel.readInt());
            dto.setTotalFlashcardsCount(parcel.readInt());
            dto.setSoundEnabled(parcel.readInt() == 1);
            String learningModeName = parcel.readString();
            dto.setLearningMode(learningModeName != null ? (QuizConfig.LearningMode) Enum.valueOf(QuizConfig.LearningMode.class, learningModeName) : null);
            dto.setNightMode(parcel.readInt() == 1);
            // Also registered under the stream id, so later back-references in the same read
            // resolve to this object.
            identityMap.put(id, dto);
            return dto;
        }
    }

    public static final Creator<QuizStatusDto$$Parcelable> CREATOR = new Creator<QuizStatusDto$$Parcelable>() {
        @SuppressWarnings({"unchecked"})
        @Override
        public QuizStatusDto$$Parcelable createFromParcel(Parcel parcel) {
            return new QuizStatusDto$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public QuizStatusDto$$Parcelable[] newArray(int size) {
            return new QuizStatusDto$$Parcelable[size];
        }
    };
}
