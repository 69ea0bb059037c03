package com.beltebex.libmvp.mvp.modules.model;

/**
 * Contract for ranking data selected by an int item, results delivered to ViewRanking.
 */
public interface ModRanking {
    interface Action {
        Object callRanking(int requestCode, int item);
    }

    interface ViewRanking {
        void onRankingSuccess(int requestCode, Object object);

        void onRankingError(int requestCode, int errorCode, Object object);
    }
}
