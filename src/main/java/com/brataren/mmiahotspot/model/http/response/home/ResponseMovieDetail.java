/*
 * Bundles a movie detail response: a CallBackBean, one MovieDetailBean under oldMovie, and a list
 * of MoviesBean recommendations. The three are independent references that stay null until their
 * setters run, so callers check each one before use.
 */
package com.brataren.mmiahotspot.model.http.response.home;

import com.brataren.mmiahotspot.bean.CallBackBean;
import com.brataren.mmiahotspot.bean.movie.MovieDetailBean;
import com.brataren.mmiahotspot.bean.movie.MoviesBean;
import com.brataren.mmiahotspot.model.http.response.ResponseBase;

import java.util.List;

public class ResponseMovieDetail extends ResponseBase {

	private CallBackBean callback;

	/**
	 * A single detail object, typed differently from the MoviesBean list below.
	 */
	private MovieDetailBean oldMovie;

	private List<MoviesBean> moviesRecommend;

	public CallBackBean getCallback() {
		return callback;
	}

	public void setCallback(CallBackBean callback) {
		this.callback = callback;
	}

	public MovieDetailBean getOldMovie() {
		return oldMovie;
	}

	public void setOldMovie(MovieDetailBean oldMovie) {
		this.oldMovie = oldMovie;
	}

	public List<MoviesBean> getMoviesRecommend() {
		return moviesRecommend;
	}

	public void setMoviesRecommend(List<MoviesBean> moviesRecommend) {
		this.moviesRecommend = moviesRecommend;
	}
}
