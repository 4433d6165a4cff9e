// Stand-in for Play services' OnSuccessListener (not served).
package com.google.android.gms.tasks;

public interface OnSuccessListener {
    void onSuccess(Object value);
}
