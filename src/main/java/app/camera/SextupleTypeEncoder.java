/*
 * Singleton ProtoEncoder. Its static initializer builds ChannelUtils descriptors for field tags 1
 * through 6, each with Encoding.DEFAULT. INSTANCE is declared before the static block, so it is
 * created before any descriptor.
 */
package app.camera;

import app.channels.ChannelUtils;
import app.encoders.EncoderContext;
import app.encoders.ProtoEncoder;

public final class SextupleTypeEncoder implements ProtoEncoder {
    public static final SextupleTypeEncoder INSTANCE = new SextupleTypeEncoder();

    static {
        // Each of the six calls wraps ProtoField.class with a FieldTag, and they run in tag order
        // 1 to 6. Only the tag number changes between calls.
        Class<ProtoField> fieldType = ProtoField.class;
        Encoding encoding = Encoding.DEFAULT;
        ChannelUtils.descriptorOf(ChannelUtils.propertyOf(fieldType, new FieldTag(1, encoding)));
        Class<ProtoField> fieldType1 = ProtoField.class;
        Encoding encoding1 = Encoding.DEFAULT;
        ChannelUtils.descriptorOf(ChannelUtils.propertyOf(fieldType1, new FieldTag(2, encoding1)));
        Class<ProtoField> fieldType2 = ProtoField.class;
        Encoding encoding2 = Encoding.DEFAULT;
        ChannelUtils.descriptorOf(ChannelUtils.propertyOf(fieldType2, new FieldTag(3, encoding2)));
        Class<ProtoField> fieldType3 = ProtoField.class;
        Encoding encoding3 = Encoding.DEFAULT;
        ChannelUtils.descriptorOf(ChannelUtils.propertyOf(fieldType3, new FieldTag(4, encoding3)));
        Class<ProtoField> fieldType4 = ProtoField.class;
        Encoding encoding4 = Encoding.DEFAULT;
        // Tags 5 and 6 follow the same pattern. The descriptors that are returned are not kept in
        // any field.
        ChannelUtils.descriptorOf(ChannelUtils.propertyOf(fieldType4, new FieldTag(5, encoding4)));
        Class<ProtoField> fieldType5 = ProtoField.class;
        Encoding encoding5 = Encoding.DEFAULT;
        ChannelUtils.descriptorOf(ChannelUtils.propertyOf(fieldType5, new FieldTag(6, encoding5)));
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
