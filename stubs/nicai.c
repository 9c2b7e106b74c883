/* Stand-in for the native library libnicai.so, which AlriTra and TYPushManager load and which
   cannot be had. It is empty: no Java method of the project is declared native. */
