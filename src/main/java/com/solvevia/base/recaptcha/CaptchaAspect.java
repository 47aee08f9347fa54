/*
 * Intercepts calls to methods annotated with Recaptcha and has CaptchaServiceV3 check the token
 * from the current HTTP request's captcha-response header. The check runs before the annotated
 * method does.
 */
package com.solvevia.base.recaptcha;

import javax.servlet.http.HttpServletRequest;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

@Aspect
@Component
public class CaptchaAspect {

    @Autowired
    private CaptchaServiceV3 captchaValidator;

    private static final String CAPTCHA_HEADER_NAME = "captcha-response";

    /**
     * processResponse always receives the fixed action "register". If it throws, proceed is never
     * reached and the annotated method does not run.
     */
    @Around("@annotation(Recaptcha)")
    public Object validateCaptcha(ProceedingJoinPoint joinPoint) throws Throwable {
        ServletRequestAttributes currentRequestAttributes =
                (ServletRequestAttributes) RequestContextHolder.currentRequestAttributes();
        HttpServletRequest request = currentRequestAttributes.getRequest();

        String captchaResponse = request.getHeader(CAPTCHA_HEADER_NAME);
        captchaValidator.processResponse(captchaResponse, "register");

        return joinPoint.proceed();
    }
}
