// Stand-in for firebase-encoders' Protobuf.IntEncoding (not served).
package app.camera;

public enum Encoding { DEFAULT, SIGNED, FIXED }
