/*
 * Verifies a reCAPTCHA v3 response by posting the configured secret and the response as a form to
 * the verify URL. The reply must report success and the expected action, with a score at or above
 * the threshold. Any other outcome throws ValidationException, which is answered as 400.
 */
package com.solvevia.base.recaptcha;

import com.solvevia.base.exception.ValidationException;

import java.util.Map;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.util.StringUtils;
import org.springframework.web.client.RestTemplate;

/**
 * Checks a reCAPTCHA v3 response with the verify service (google.recaptcha.verify-url), as
 * Google's siteverify takes it.
 */
@Service
public class CaptchaServiceV3 {

    @Value("${google.recaptcha.secret}")
    private String secret;

    @Value("${google.recaptcha.verify-url}")
    private String verifyUrl;

    @Value("${google.recaptcha.threshold}")
    private double threshold;

    /**
     * Created here rather than injected, so it has RestTemplate's defaults and none of Spring
     * Boot's customizers.
     */
    private final RestTemplate restTemplate = new RestTemplate();

    public void processResponse(String response, String action) {
        // A null, empty or whitespace-only response is refused before any network call is made.
        if (!StringUtils.hasText(response)) {
            throw new ValidationException("The captcha response is missing.");
        }
        MultiValueMap<String, String> form = new LinkedMultiValueMap<>();
        form.add("secret", secret);
        form.add("response", response);
        // A MultiValueMap body makes RestTemplate send it as application/x-www-form-urlencoded,
        // and the JSON reply is read into a Map.
        Map<?, ?> answer = restTemplate.postForObject(verifyUrl, form, Map.class);

        // With a threshold of 0.5, a score of 0.9 passes and 0.1 fails; a score equal to the
        // threshold passes. A response issued for the login action fails when register is
        // expected.
        if (answer == null || !Boolean.TRUE.equals(answer.get("success")) || !action.equals(answer.get("action"))
                || ((Number) answer.get("score")).doubleValue() < threshold) {
            throw new ValidationException("The captcha was not validated.");
        }
    }
}
