// Stand-in for firebase-encoders' @Protobuf annotation type (not served).
package app.camera;

public @interface ProtoField {
}
