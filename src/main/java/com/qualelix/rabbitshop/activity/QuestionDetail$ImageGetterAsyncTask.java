package com.qualelix.rabbitshop.activity;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

import java.io.InputStream;
import java.net.URL;

public class QuestionDetail$ImageGetterAsyncTask extends AsyncTask<String, Integer, Drawable>
{
  @Override
  protected Drawable doInBackground(String... params)
  {
    return fetchDrawable(params);
  }

  protected Drawable fetchDrawable(String... params)
  {
    String urlString = params[0];
    Drawable drawable = null;
    try (InputStream is = new URL(urlString).openStream())
    {
      drawable = Drawable.createFromStream(is, "");

    }
    catch(Exception e)
    {
      return null;
    }

    // Content that is no picture decodes to null.
    if (drawable == null)
    {
      return null;
    }
    drawable.setBounds(0, 0, 0 + drawable.getIntrinsicWidth(), 0
        + drawable.getIntrinsicHeight());
    return drawable;
  }
}
