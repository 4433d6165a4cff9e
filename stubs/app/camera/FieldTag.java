// Stand-in for firebase-encoders' AtProtobuf value (not served): a field's tag and integer encoding.
package app.camera;

public final class FieldTag {
    public final int tag;
    public final Encoding encoding;

    public FieldTag(int tag, Encoding encoding) {
        this.tag = tag;
        this.encoding = encoding;
    }
}
