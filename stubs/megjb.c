/* Stand-in for the native library libmegjb.so, which the Momo and YDJD paths load and which
   cannot be had. It is empty: no Java method of the project is declared native. */
