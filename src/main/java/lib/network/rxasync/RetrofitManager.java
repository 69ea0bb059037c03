/*
 * Declares an empty public class with no fields or methods.
 */
package lib.network.rxasync;

public class RetrofitManager {

}
