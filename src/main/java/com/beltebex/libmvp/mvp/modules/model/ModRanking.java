package com.beltebex.libmvp.mvp.modules.model;

/**
 * Contract for ranking data selected by an int type, results delivered to ViewRanking.
 */
public interface ModRanking {
    interface Action {
        Object callRanking(int requestCode, int type);
    }

    interface ViewRanking {
        void onRankingSuccess(int requestCode, Object object);

        void onRankingError(int requestCode, int errorCode, Object object);
    }
}
