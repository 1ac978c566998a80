/*
 * Stand-in for "msaoaidsec", the native library of the MSA OAID SDK (com.bun.miitmdid, not served)
 * that MainApplication loads with System.loadLibrary. An empty shared library: it exists only so the
 * load succeeds; the app calls no native method of it. Built into target/native by the pom.
 */
int msaoaidsec_stand_in;
