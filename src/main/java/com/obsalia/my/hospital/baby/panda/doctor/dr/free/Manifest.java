package com.obsalia.my.hospital.baby.panda.doctor.dr.free;

/** Automatically generated file. DO NOT MODIFY */
public final class Manifest {
  public static final class permission {
    /**
     * Permission name is the app package name followed by permission.C2D_MESSAGE.
     */
    public static final String C2D_MESSAGE="com.obsalia.my.hospital.baby.panda.doctor.dr.free.permission.C2D_MESSAGE";
  }
}
