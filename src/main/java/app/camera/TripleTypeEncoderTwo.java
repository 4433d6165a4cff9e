/*
 * Singleton ProtoEncoder. Its static initializer builds ChannelUtils descriptors for field tags 1
 * through 3, each with Encoding.DEFAULT. INSTANCE is declared first, so it is created before that
 * block runs.
 */
package app.camera;

import app.channels.ChannelUtils;
import app.encoders.EncoderContext;
import app.encoders.ProtoEncoder;

public final class TripleTypeEncoderTwo implements ProtoEncoder {
    public static final TripleTypeEncoderTwo INSTANCE = new TripleTypeEncoderTwo();

    static {
        // The three calls use ProtoField.class and differ only in the tag number. The descriptors
        // that are returned are not stored.
        Class<ProtoField> fieldType = ProtoField.class;
        Encoding encoding = Encoding.DEFAULT;
        ChannelUtils.descriptorOf(ChannelUtils.propertyOf(fieldType, new FieldTag(1, encoding)));
        Class<ProtoField> fieldType1 = ProtoField.class;
        Encoding encoding1 = Encoding.DEFAULT;
        ChannelUtils.descriptorOf(ChannelUtils.propertyOf(fieldType1, new FieldTag(2, encoding1)));
        Class<ProtoField> fieldType2 = ProtoField.class;
        Encoding encoding2 = Encoding.DEFAULT;
        ChannelUtils.descriptorOf(ChannelUtils.propertyOf(fieldType2, new FieldTag(3, encoding2)));
    }

    @Override
    public final void encode(Object value, Object context) {
        if (value == null) {
            EncoderContext encoderContext = (EncoderContext) context;
            throw null;
        }
        throw new ClassCastException();
    }
}
