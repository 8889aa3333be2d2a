package com.zalnera.android.data.user;

/**
 * One privilege of a user, one per privilege element of the reply.
 */
public class Privilege {
}
