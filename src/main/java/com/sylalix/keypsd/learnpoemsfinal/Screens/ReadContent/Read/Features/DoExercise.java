package com.sylalix.keypsd.learnpoemsfinal.Screens.ReadContent.Read.Features;

/**
 * This class takes care of "Egzersiz Yap" Feature
 */
public class DoExercise {
}
