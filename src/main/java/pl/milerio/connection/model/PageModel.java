/*
 * Holds the content of one page: text, a correct flag, two audio strings, a hint, an ipa string,
 * example lines, a link, nested metadata and the inherited image URL maps. @Parcel, with the
 * no-arg constructor, lets Parceler move it through Android Parcels. The nested MetaModel is also
 * @Parcel, so it travels inside the same Parcel.
 */
package pl.milerio.connection.model;

import org.parceler.Parcel;

import java.util.List;

@Parcel
public class PageModel extends ImageSizesModel {

    String text;
    boolean correct;
    String audioExample;
    String audioText;
    String hint;
    String ipa;
    MetaModel meta;
    /**
     * Null when absent; the getter and setter share the list by reference, so changes made through
     * either side affect this page.
     */
    List<String> examples;
    String link;

    public PageModel() {
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setCorrect(boolean correct) {
        this.correct = correct;
    }

    public String getAudioExample() {
        return audioExample;
    }

    public void setAudioExample(String audioExample) {
        this.audioExample = audioExample;
    }

    public String getAudioText() {
        return audioText;
    }

    public void setAudioText(String audioText) {
        this.audioText = audioText;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public void setIpa(String ipa) {
        this.ipa = ipa;
    }

    public MetaModel getMeta() {
        return meta;
    }

    public void setMeta(MetaModel meta) {
        this.meta = meta;
    }

    public List<String> getExamples() {
        return examples;
    }

    public void setExamples(List<String> examples) {
        this.examples = examples;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
